/*
 * Checks how received packets unpack their bodies into params: the registration packet 0001 and
 * the tag report 0005 with its per-tag records.
 */
package com.valdanix.yycz.rfid.protocol.packet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdanix.das.common.ByteUtil;

import java.util.List;

import org.junit.jupiter.api.Test;

class PacketUnpackTest {

	@Test
	void registrationUnpacksDeviceCodeVersionAndType() {
		Packet0x0001 packet = new Packet0x0001();
		// Version bytes 01 02 03 become V1.2.3, and 0102030A becomes 01020310, each byte written
		// as two decimal digits.
		packet.unpack(ByteUtil.hexStringToBytes("12345678" + "010203" + "0102030A" + "05"));
		assertEquals("12345678", packet.get("deviceCode"));
		assertEquals("V1.2.3-01020310", packet.get("version"));
		assertEquals("05", packet.get("deviceType"));
	}

	@Test
	void rfidReportUnpacksTagRecords() {
		Packet0x0005 packet = new Packet0x0005();
		// After device code and tag count 02, each 17-byte record holds type, 6-byte tag id,
		// state, battery and two 4-byte times in seconds.
		packet.unpack(ByteUtil.hexStringToBytes("12345678" + "02"
				+ "01" + "A1A2A3A4A5A6" + "01" + "5A" + "00000001" + "00000002"
				+ "02" + "B1B2B3B4B5B6" + "00" + "10" + "FFFFFFFF" + "00000000"));
		assertEquals("12345678", packet.get("deviceCode"));
		List<Packet0x0005Item> data = packet.get("data");
		assertEquals(2, data.size());
		Packet0x0005Item first = data.get(0);
		assertEquals("01", first.get("tagType"));
		assertEquals(1, ((Number) first.get("tagState")).intValue());
		assertEquals(90, ((Number) first.get("battery")).intValue());
		// The second time field, 00000002 seconds, comes out as 2000 ms.
		assertEquals(2000L, (long) first.get("tagOutTime"));
		// FFFFFFFF is read unsigned: 4294967295 seconds * 1000.
		assertEquals(4294967295000L, (long) data.get(1).get("tagInTime"));
		assertEquals(List.of("A1A2A3A4A5A6", "B1B2B3B4B5B6"), packet.get("epsIdList"));
		assertEquals(1000L, (long) packet.get("subProtocolTime"));
		assertEquals("VEHICLE_RFID", packet.get("businessDataType"));
	}

}
