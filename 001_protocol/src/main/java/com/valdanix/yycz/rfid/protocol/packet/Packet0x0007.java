/*
 * Builds a time-calibration body from the local clock: a 4-byte device code, a two-byte year
 * offset from 2000, then month, day, hour, minute and second as single bytes, 11 bytes in all.
 */
package com.valdanix.yycz.rfid.protocol.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Calendar;

/**
 * 时间校准
 */
public class Packet0x0007 extends PacketYyzcRfid {
	
	public Packet0x0007() {
		super("0007");
	}

	public byte[] pack() {
		ByteBuf byteBuf = Unpooled.buffer(11);
		
		super.writeDeviceCode(byteBuf);
		
		Calendar now = Calendar.getInstance();
		byteBuf.writeShort(now.get(Calendar.YEAR) - 2000);
		// Calendar months start at 0, so January is sent as 1.
		byteBuf.writeByte(now.get(Calendar.MONTH) + 1);
		byteBuf.writeByte(now.get(Calendar.DAY_OF_MONTH));
		byteBuf.writeByte(now.get(Calendar.HOUR_OF_DAY));
		byteBuf.writeByte(now.get(Calendar.MINUTE));
		byteBuf.writeByte(now.get(Calendar.SECOND));
		
		byte bytes[] = new byte[byteBuf.readableBytes()];
		byteBuf.readBytes(bytes);
		
		return bytes;
	}
	
}
