package com.valdanix.das;

import io.netty.channel.Channel;

import java.net.InetSocketAddress;

public class NettyUtil {

	/**
	 * The remote peer's IP address as text.
	 */
	public static String getChannelRemoteIP(Channel channel) {
		return ((InetSocketAddress) channel.remoteAddress()).getAddress().getHostAddress();
	}

}
