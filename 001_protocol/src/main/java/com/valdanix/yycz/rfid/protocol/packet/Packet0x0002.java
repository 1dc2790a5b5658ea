/*
 * Builds the reply body for device information: the 4-byte device code followed by one result-code
 * byte.
 */
package com.valdanix.yycz.rfid.protocol.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 上传设备信息回复
 */
public class Packet0x0002 extends PacketYyzcRfid {
	
	public Packet0x0002() {
		super("0002");
	}
	
	public byte[] pack() {
		ByteBuf byteBuf = Unpooled.buffer(5);
		
		super.writeDeviceCode(byteBuf);
		
		Number num = super.get("resultCode");
		// resultCode must be put before pack; a missing entry throws NullPointerException.
		byteBuf.writeByte(num.intValue());
		
		byte bytes[] = new byte[byteBuf.readableBytes()];
		byteBuf.readBytes(bytes);
		
		return bytes;
	}

}
