/*
 * Builds the reply body for a parameter setting: the 4-byte device code followed by one
 * result-code byte.
 */
package com.valdanix.yycz.rfid.protocol.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 设置参数回复
 */
public class Packet0x0006 extends PacketYyzcRfid {
	
	public Packet0x0006() {
		super("0006");
	}
	
	public byte[] pack() {
		ByteBuf byteBuf = Unpooled.buffer(4);
		
		super.writeDeviceCode(byteBuf);
		
		Number num = super.get("resultCode");
		// resultCode must be put before pack; a missing entry throws NullPointerException.
		byteBuf.writeByte(num.intValue());
		
		byte bytes[] = new byte[byteBuf.readableBytes()];
		byteBuf.readBytes(bytes);
		
		return bytes;
	}
	
}
