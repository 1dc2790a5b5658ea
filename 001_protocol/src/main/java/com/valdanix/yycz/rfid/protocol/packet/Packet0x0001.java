/*
 * Parses the device-information body: a 4-byte device code as hex, a version string built from
 * seven bytes, and a one-byte device type as hex, 12 bytes in all.
 */
package com.valdanix.yycz.rfid.protocol.packet;

import com.valdanix.das.common.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.text.DecimalFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 上传设备信息
 */
public class Packet0x0001 extends PacketYyzcRfid {
	private static final Logger logger = LoggerFactory.getLogger(Packet0x0001.class);
	
	public Packet0x0001() {
		super("0001");
	}
	
	public void unpack(byte[] bytes) {
		ByteBuf byteBuf = Unpooled.wrappedBuffer(bytes);
		
		byte tmpBytes[] = new byte[4];
		byteBuf.readBytes(tmpBytes);
		super.put("deviceCode", ByteUtil.bytesToHexString(tmpBytes));
		
		String version = "V";
		// Java evaluates the reads left to right, so bytes 1, 2, 3 and then 4, 5, 6, 7 give
		// "V1.2.3-04050607".
		version += byteBuf.readUnsignedByte() + "." + byteBuf.readUnsignedByte() + "." + byteBuf.readUnsignedByte();
		version += "-";
		short num = byteBuf.readUnsignedByte();
		version += formatNum(num);
		num = byteBuf.readUnsignedByte();
		version += formatNum(num);
		num = byteBuf.readUnsignedByte();
		version += formatNum(num);
		num = byteBuf.readUnsignedByte();
		version += formatNum(num);
		super.put("version", version);
		
		super.put("deviceType", ByteUtil.byteToHexString(byteBuf.readByte()));
	}
	
	private String formatNum(short i) {
		// The "00" pattern pads to at least two digits; 255 stays "255".
		DecimalFormat df = new DecimalFormat("00");
		return df.format(i);
	}
	
}
