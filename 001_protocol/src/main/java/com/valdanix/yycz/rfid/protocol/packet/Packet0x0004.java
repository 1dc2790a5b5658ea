/*
 * Builds the reply to a parameter-setting request, whose body is only the four-byte device code
 * written by the superclass's writeDeviceCode.
 */
package com.valdanix.yycz.rfid.protocol.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 请求设置参数回复
 */
public class Packet0x0004 extends PacketYyzcRfid {
	
	public Packet0x0004() {
		super("0004");
	}
	
	/**
	 * Body is the 4-byte device code.
	 */
	public byte[] pack() {
		ByteBuf byteBuf = Unpooled.buffer(4);
		
		super.writeDeviceCode(byteBuf);
		
		// Copies out only the readable bytes, so the result is exactly as long as what was
		// written.
		byte bytes[] = new byte[byteBuf.readableBytes()];
		byteBuf.readBytes(bytes);
		
		return bytes;
	}

}
