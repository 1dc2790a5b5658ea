/*
 * Tests FrameCodec and FrameDecoder together: encoding a packet into a wire frame, escaping of
 * reserved bytes, and how the decoder splits a byte stream into frames. encode flips the codec's
 * buffer and copies out the written bytes. frame wraps any hex body in a packet with code 0008 and
 * running number 1. The decoder runs in an EmbeddedChannel, where writeInbound feeds bytes and
 * readInbound returns one whole frame or null.
 */
package com.valdanix.yycz.rfid.protocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.valdanix.das.common.ByteUtil;
import com.valdanix.yycz.rfid.protocol.decoder.FrameDecoder;
import com.valdanix.yycz.rfid.protocol.packet.Packet0x0002;
import com.valdanix.yycz.rfid.protocol.packet.PacketYyzcRfid;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class FrameCodecTest {
	private final FrameCodec codec = new FrameCodec();

	private byte[] encode(PacketYyzcRfid packet) {
		ByteBuffer buf = codec.encode(packet);
		// flip turns the write position into the limit, so get copies exactly the encoded bytes.
		buf.flip();
		byte[] bytes = new byte[buf.remaining()];
		buf.get(bytes);
		return bytes;
	}

	private byte[] frame(String bodyHex) {
		PacketYyzcRfid packet = new PacketYyzcRfid("0008");
		packet.put("runningNum", 1);
		packet.setMessageBody(ByteUtil.hexStringToBytes(bodyHex));
		return encode(packet);
	}

	@Test
	void encodeWritesLengthRunningNumberPortCodeBodyCrcAndTail() {
		// Worked frame: head A6A8, length 000D (13 = 5 body bytes + 8), running number 0001, port
		// 0A, code 0008, body 0102030405, CRC 61, tail AABB.
		assertEquals("A6A8000D00010A0008010203040561AABB", ByteUtil.bytesToHexString(frame("0102030405")));
	}

	@Test
	void escapedFrameComesOutOfDecoderWithSameFields() {
		Packet0x0002 packet = new Packet0x0002();
		packet.put("deviceCode", "A688AA01");
		packet.put("resultCode", 0);
		// pack builds the body from the params; setting it back as the message body makes encode
		// send those bytes.
		byte[] body = packet.pack();
		packet.setMessageBody(body);
		byte[] bytes = encode(packet);
		// A6, 88 and AA each take two bytes on the wire.
		assertEquals(12 + body.length + 3, bytes.length);

		EmbeddedChannel channel = new EmbeddedChannel(new FrameDecoder());
		channel.writeInbound(Unpooled.wrappedBuffer(bytes));
		ByteBuf out = channel.readInbound();
		PacketYyzcRfid decoded = codec.decode(out.nioBuffer());
		assertEquals("0002", decoded.getPacketId());
		assertArrayEquals(body, decoded.getMessageBody());
		assertEquals(body.length + 8, (int) decoded.get("frameLength"));
		assertEquals(0x0A, ((Number) decoded.get("port")).intValue());
	}

	@Test
	void decoderSkipsNoiseWaitsForTailAndDropsBadFrames() {
		byte[] good = frame("0102030405");
		// A frame whose body holds 88 followed by 11, an escape pair the decoder drops.
		byte[] badEscape = ByteUtil.hexStringToBytes("A6A8000D00010A0008881102030405AABB");
		byte[] badLength = good.clone();
		// Raising the low length byte makes the length field disagree with the real frame size.
		badLength[3]++;
		EmbeddedChannel channel = new EmbeddedChannel(new FrameDecoder());
		// Leading noise, a lone A6, both bad frames and the first 8 bytes of the good frame yield
		// nothing; the rest of the good frame then completes it.
		channel.writeInbound(Unpooled.wrappedBuffer(ByteUtil.hexStringToBytes("0011A6"), badEscape, badLength,
				Arrays.copyOf(good, 8)));
		assertNull(channel.readInbound());
		channel.writeInbound(Unpooled.wrappedBuffer(good, 8, good.length - 8));
		assertArrayEquals(good, ByteBufUtil.getBytes((ByteBuf) channel.readInbound()));
		assertNull(channel.readInbound());

		// A frame as long as a report of 121 tags (over 2048 bytes) and the frame after it both come out.
		byte[] big = frame("00".repeat(5 + 121 * 17));
		channel.writeInbound(Unpooled.wrappedBuffer(big, good));
		assertArrayEquals(big, ByteBufUtil.getBytes((ByteBuf) channel.readInbound()));
		assertArrayEquals(good, ByteBufUtil.getBytes((ByteBuf) channel.readInbound()));

		// A head with no tail is kept only up to 65539 bytes, then dropped with what follows it.
		byte[] open = new byte[65000];
		System.arraycopy(good, 0, open, 0, 8);
		channel.writeInbound(Unpooled.wrappedBuffer(open));
		// 65000 bytes after the head plus these 600 pass the 65539-byte limit with no tail, so the
		// decoder drops them.
		channel.writeInbound(Unpooled.wrappedBuffer(new byte[600]));
		assertNull(channel.readInbound());
		channel.writeInbound(Unpooled.wrappedBuffer(good));
		assertArrayEquals(good, ByteBufUtil.getBytes((ByteBuf) channel.readInbound()));
	}

}
