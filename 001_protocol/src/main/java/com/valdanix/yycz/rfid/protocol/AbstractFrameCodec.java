package com.valdanix.yycz.rfid.protocol;

import java.nio.ByteBuffer;

/**
 * Converts between a raw frame buffer and a packet object of type T; the frame layout is defined
 * by each subclass.
 */
public abstract class AbstractFrameCodec<T> {
	/**
	 * 解包
	 * @param buf
	 * @return
	 */
	public abstract T decode(ByteBuffer buf);

	/**
	 * 打包
	 * @param packet
	 * @return
	 */
	public abstract ByteBuffer encode(T packet);
	
}
