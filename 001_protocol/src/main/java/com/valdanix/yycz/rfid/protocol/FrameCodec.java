/*
 * Converts between an unescaped frame buffer and a PacketYyzcRfid, and back into an escaped wire
 * frame. decode reads the fixed fields into the packet map and treats the bytes between the packet
 * code and the CRC as the message body. encode fills a missing header, running number, port or
 * tail with defaults. It then appends a CRC and escapes every byte except the first two and the
 * last two.
 */
package com.valdanix.yycz.rfid.protocol;

import com.valdanix.das.common.ByteUtil;
import com.valdanix.das.common.util.RunningNumberFactory;
import com.valdanix.yycz.rfid.protocol.packet.PacketYyzcRfid;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.ByteBuffer;

import org.apache.commons.lang3.StringUtils;

/**
 * 数据帧编解码
 */
public class FrameCodec extends AbstractFrameCodec<PacketYyzcRfid> {
	/**
	 * Fixed overhead in bytes: header 2, length 2, running number 2, port 1, packet code 2, CRC 1,
	 * tail 2.
	 */
	private static int minFrameLen = 12;

	@Override
	public PacketYyzcRfid decode(ByteBuffer buf) {
		PacketYyzcRfid packet = new PacketYyzcRfid(null);
		ByteBuf byteBuf = Unpooled.wrappedBuffer(buf);
		
		int frameLength = byteBuf.readableBytes();

		byte tmpBytes[] = new byte[2];
		byteBuf.readBytes(tmpBytes);
		packet.put("header", ByteUtil.bytesToHexString(tmpBytes));
		
		packet.put("frameLength", byteBuf.readUnsignedShort());
		packet.put("runningNum", byteBuf.readUnsignedShort());
		packet.put("port", byteBuf.readUnsignedByte());
		tmpBytes = new byte[2];
		byteBuf.readBytes(tmpBytes);
		String packetCode = ByteUtil.bytesToHexString(tmpBytes);
		packet.put("packetCode", packetCode);
		packet.setPacketId(packetCode);
		
		// Body size comes from the buffer size, not from the length field; a 17-byte frame leaves
		// 17 - 12 = 5 body bytes.
		int loadDataLength = frameLength - minFrameLen;
		tmpBytes = new byte[loadDataLength];
		byteBuf.readBytes(tmpBytes);
		packet.setMessageBody(tmpBytes);
		
		packet.put("crc", byteBuf.readUnsignedByte());
		tmpBytes = new byte[2];
		byteBuf.readBytes(tmpBytes);
		packet.put("tailer", ByteUtil.bytesToHexString(tmpBytes));

		return packet;
	}

	/**
	 * 打包，包头和包尾的字节块不做字节转义
	 */
	@Override
	public ByteBuffer encode(PacketYyzcRfid packet) {
		byte[] content = packet.getMessageBody();
		int contentLen = content.length;

		int frameLen = minFrameLen + contentLen;
		ByteBuf byteBuf = Unpooled.buffer(frameLen);
		String header = packet.get("header");
		if (StringUtils.isBlank(header)) {
			header = PacketYyzcRfid.HEADER;
		}
		byteBuf.writeBytes(ByteUtil.hexStringToBytes(header));
		// The length field counts the unescaped frame without header and tail; a 5-byte body gives
		// 12 + 5 - 4 = 13.
		byteBuf.writeShort(frameLen - 4);// 要排除包头包尾的两个字节
		Integer runningNum = packet.get("runningNum");
		if (runningNum == null) {
			runningNum = RunningNumberFactory.getRunningNumber();
		}
		byteBuf.writeShort(runningNum);
		Number port = packet.get("port");
		if (port == null) {
			port = 0x0A;
		}
		byteBuf.writeByte(port.intValue());
		byteBuf.writeBytes(ByteUtil.hexStringToBytes(packet.getPacketId()));
		
		byteBuf.writeBytes(content);
		// The CRC covers header through body. Reading those bytes moves the reader index, so it is
		// reset to the start, and the escaping step still sees the whole frame.
		byte[] tmpBytes = new byte[byteBuf.readableBytes()];
		byteBuf.readBytes(tmpBytes);
		byteBuf.resetReaderIndex();
		int crc = CrcUtil.getCrc(tmpBytes);
		byteBuf.writeByte(crc);
		
		String tailer = packet.get("tailer");
		if (StringUtils.isBlank(tailer)) {
			tailer = PacketYyzcRfid.TAILER;
		}
		byteBuf.writeBytes(ByteUtil.hexStringToBytes(tailer));
		
		ByteBuf processed = encodeForEscape(byteBuf);
		ByteBuffer byteBuffer = processed.nioBuffer();
		// The returned buffer has its position at its limit, so a caller must flip it or move the
		// position back before reading.
		byteBuffer.position(byteBuffer.limit());
		return byteBuffer;
	}
	
	/**
	 * 转义处理.首尾各两个字节不转义
	 * @param byteBuf
	 * @return
	 */
	private ByteBuf encodeForEscape(ByteBuf byteBuf) {
		ByteBuf result = Unpooled.buffer(byteBuf.readableBytes());
		
		// 头处理
		int headSize = 2;
		for ( int i = 0 ; i < headSize && byteBuf.readableBytes() > 0 ; i++ ) {
			result.writeByte(byteBuf.readByte());
		}
		
		int tailSize = 2;
		int curr = 0;
		// Strictly greater than tailSize keeps the last two bytes for the raw tail copy below.
		while ( byteBuf.readableBytes() > tailSize ) {
			curr = byteBuf.readByte();
			
			// Each A6, 88 or AA in the middle becomes a two-byte pair starting with 88, so the
			// header and tail patterns cannot appear inside a frame; a body byte AA goes out as 88
			// 55.
			if ( (curr & 0xFF) == 0xA6 ) {
				result.writeByte(0x88);
				result.writeByte(0x59);
			} else if ( (curr & 0xFF) == 0x88 ) {
				result.writeByte(0x88);
				result.writeByte(0x77);
			} else if ( (curr & 0xFF) == 0xAA ) {
				result.writeByte(0x88);
				result.writeByte(0x55);
			} else {
				result.writeByte(curr);
			}
			
		}
		
		// 尾处理
		while ( byteBuf.readableBytes() > 0 ) {
			result.writeByte(byteBuf.readByte());
		}
		
		return result;
	}

}
