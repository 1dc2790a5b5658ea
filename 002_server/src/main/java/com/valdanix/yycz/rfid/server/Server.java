/*
 * TCP server whose only customisation is giving each connection a new FrameDecoder to split the
 * byte stream into frames.
 */
package com.valdanix.yycz.rfid.server;

import com.valdanix.das.simple.tcp.AbsSimpleTcpServer;
import com.valdanix.yycz.rfid.protocol.decoder.FrameDecoder;

import io.netty.handler.codec.ByteToMessageDecoder;

import org.springframework.stereotype.Component;

@Component
public class Server extends AbsSimpleTcpServer {
	@Override
	protected ByteToMessageDecoder getFrameDecoder() {
		return new FrameDecoder();
	}
}
