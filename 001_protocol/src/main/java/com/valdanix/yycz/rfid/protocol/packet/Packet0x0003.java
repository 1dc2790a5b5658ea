/*
 * Parses a parameter-setting request body. Only the first four bytes are read, as the hex device
 * code, and any further bytes are ignored.
 */
package com.valdanix.yycz.rfid.protocol.packet;

import com.valdanix.das.common.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 请求设置参数
 */
public class Packet0x0003 extends PacketYyzcRfid {
	private static final Logger logger = LoggerFactory.getLogger(Packet0x0003.class);
	
	public Packet0x0003() {
		super("0003");
	}
	
	public void unpack(byte[] bytes) {
		ByteBuf byteBuf = Unpooled.wrappedBuffer(bytes);
		
		byte tmpBytes[] = new byte[4];
		byteBuf.readBytes(tmpBytes);
		super.put("deviceCode", ByteUtil.bytesToHexString(tmpBytes));
	}
	
}
