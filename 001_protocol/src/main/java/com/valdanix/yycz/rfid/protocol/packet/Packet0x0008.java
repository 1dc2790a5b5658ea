/*
 * Parses a reply body: the 4-byte device code as hex, then one unsigned result-code byte.
 */
package com.valdanix.yycz.rfid.protocol.packet;

import com.valdanix.das.common.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 请求信息回复
 */
public class Packet0x0008 extends PacketYyzcRfid {
	
	public Packet0x0008() {
		super("0008");
	}
	
	public void unpack(byte[] bytes) {
		ByteBuf byteBuf = Unpooled.wrappedBuffer(bytes);
		
		byte tmpBytes[] = new byte[4];
		byteBuf.readBytes(tmpBytes);
		super.put("deviceCode", ByteUtil.bytesToHexString(tmpBytes));
		
		super.put("resultCode", byteBuf.readUnsignedByte());
	}

}
