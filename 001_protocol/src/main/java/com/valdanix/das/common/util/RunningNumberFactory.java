package com.valdanix.das.common.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Running numbers for outgoing frames, 0 to 65535 and round again.
 */
public class RunningNumberFactory {

	private static final AtomicInteger COUNTER = new AtomicInteger();

	public static int getRunningNumber() {
		return COUNTER.getAndIncrement() & 0xFFFF;
	}

}
