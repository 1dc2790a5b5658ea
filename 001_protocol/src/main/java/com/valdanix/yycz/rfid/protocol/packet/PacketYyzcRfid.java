/*
 * Base packet type of this protocol, holding the default header and tail hex strings that
 * FrameCodec.encode falls back on.
 */
package com.valdanix.yycz.rfid.protocol.packet;

import com.valdanix.das.common.ByteUtil;
import com.valdanix.das.common.packet.AbstractPacket;

import io.netty.buffer.ByteBuf;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PacketYyzcRfid extends AbstractPacket {
	private static final Logger logger = LoggerFactory.getLogger(PacketYyzcRfid.class);
	
	public static final String HEADER = "A6A8";
	
	public static final String TAILER = "AABB";
	
	public PacketYyzcRfid(String packetId) {
		super(packetId);
	}

	/**
	 * Turns the deviceCode entry, in the hex-string form that the unpack methods store, back into
	 * raw bytes.
	 */
	protected void writeDeviceCode(ByteBuf byteBuf) {
		byteBuf.writeBytes(ByteUtil.hexStringToBytes(super.get("deviceCode")));
	}
	

}
