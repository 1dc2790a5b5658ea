/*
 * Parses an RFID report body: a 4-byte device code, a count byte, then consecutive 17-byte tag
 * records, each unpacked by Packet0x0005Item. The records, their tag ids and the count are stored
 * in the packet map together with the sub-protocol and business-type entries.
 */
package com.valdanix.yycz.rfid.protocol.packet;

import com.google.common.collect.Lists;
import com.valdanix.das.common.BusinessDataEnum;
import com.valdanix.das.common.ByteUtil;
import com.valdanix.das.common.util.BusinessDataEnumUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 终端上报RFID信息
 */
public class Packet0x0005 extends PacketYyzcRfid {
	private static final Logger logger = LoggerFactory.getLogger(Packet0x0005.class);
	
	/**
	 * Records accumulate in this instance list, so a second unpack call appends to the items of
	 * the first.
	 */
	private List<Packet0x0005Item> list = Lists.newArrayList();
	
	public Packet0x0005() {
		super("0005");
	}
	
	public void unpack(byte[] bytes) {
		ByteBuf byteBuf = Unpooled.wrappedBuffer(bytes);
		
		byte tmpBytes[] = new byte[4];
		byteBuf.readBytes(tmpBytes);
		super.put("deviceCode", ByteUtil.bytesToHexString(tmpBytes));
		
		short num = byteBuf.readUnsignedByte();
		Packet0x0005Item item = null;
		List<String> tagIdList = Lists.newArrayList();
		// The loop runs on the remaining bytes, not on the count byte; a trailing remainder
		// shorter than 17 bytes is ignored.
		while ( byteBuf.readableBytes() >= 17) {
			tmpBytes = new byte[17];
			byteBuf.readBytes(tmpBytes);
			
			item = new Packet0x0005Item();
			item.unpack(tmpBytes);
			
			list.add(item);
			tagIdList.add(item.get("tagId"));
		}
		super.put("data", list);
		super.put("subProtocolCode", "RfidYycz");
		super.put("num", num);
		
		if ( list.size() > 0 ) {
			// The first record's entry time is used, and only when at least one record was read.
			super.put("subProtocolTime", list.get(0).get("tagInTime"));
		}
		super.put("epsIdList", tagIdList);
		super.put("businessDataType", BusinessDataEnumUtil.joinType(BusinessDataEnum.VEHICLE_RFID));
	}
	
}
