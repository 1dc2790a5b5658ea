/*
 * Parses one 17-byte tag record: type 1, id 6, state 1, battery 1, then entry and exit times as
 * 4-byte unsigned values.
 */
package com.valdanix.yycz.rfid.protocol.packet;

import com.valdanix.das.common.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 0x0005数据单元解析
 */
public class Packet0x0005Item extends PacketYyzcRfid {
	
	public Packet0x0005Item() {
		super("0005Item");
	}

	public void unpack(byte[] bytes) {
		ByteBuf byteBuf = Unpooled.wrappedBuffer(bytes);
		
		byte tmpBytes[] = new byte[1];
		byteBuf.readBytes(tmpBytes);
		super.put("tagType", ByteUtil.bytesToHexString(tmpBytes));
		
		tmpBytes = new byte[6];
		byteBuf.readBytes(tmpBytes);
		super.put("tagId", ByteUtil.bytesToHexString(tmpBytes));
		
		super.put("tagState", byteBuf.readUnsignedByte());
		
		super.put("battery", byteBuf.readUnsignedByte());
		
		// readUnsignedInt returns a long, so multiplying by 1000 cannot overflow; 4294967295
		// becomes 4294967295000.
		super.put("tagInTime", byteBuf.readUnsignedInt() * 1000);
		super.put("tagOutTime", byteBuf.readUnsignedInt() * 1000);
	}
	
}
