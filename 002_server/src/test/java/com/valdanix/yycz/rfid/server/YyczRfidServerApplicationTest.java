/*
 * Starts the whole server on a free port and talks to it over a real socket as a terminal would.
 * send encodes a packet with FrameCodec and writes it to the socket. read feeds socket bytes into
 * an embedded FrameDecoder until a whole frame comes out, then decodes it into its code and hex
 * body. The frames channel keeps partial data between calls, so replies that arrive together or
 * split are still read one at a time.
 */
package com.valdanix.yycz.rfid.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdanix.das.common.ByteUtil;
import com.valdanix.yycz.rfid.protocol.FrameCodec;
import com.valdanix.yycz.rfid.protocol.decoder.FrameDecoder;
import com.valdanix.yycz.rfid.protocol.packet.PacketYyzcRfid;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class YyczRfidServerApplicationTest {
	private final FrameCodec codec = new FrameCodec();

	private final EmbeddedChannel frames = new EmbeddedChannel(new FrameDecoder());

	private Socket socket;

	private void send(String packetCode, String bodyHex) throws IOException {
		PacketYyzcRfid packet = new PacketYyzcRfid(packetCode);
		packet.setMessageBody(ByteUtil.hexStringToBytes(bodyHex));
		ByteBuffer buf = codec.encode(packet);
		buf.flip();
		// Writes from the array offset up to the limit, which after flip is the encoded length.
		socket.getOutputStream().write(buf.array(), buf.arrayOffset(), buf.limit());
	}

	/**
	 * The next frame from the server as packet code and body in hex.
	 */
	private String read() throws IOException {
		ByteBuf frame;
		// Reads more only while no whole frame is buffered, so a frame already received returns
		// without blocking.
		while ((frame = frames.readInbound()) == null) {
			byte[] bytes = new byte[256];
			int n = socket.getInputStream().read(bytes);
			if (n < 0) {
				throw new EOFException();
			}
			frames.writeInbound(Unpooled.wrappedBuffer(bytes, 0, n));
		}
		PacketYyzcRfid packet = codec.decode(frame.nioBuffer());
		return packet.getPacketId() + " " + ByteUtil.bytesToHexString(packet.getMessageBody());
	}

	@Test
	void terminalGetsRepliesToItsFrames() throws Exception {
		int port;
		// Binding port 0 gets a free port, and the socket is closed again so the server can take
		// it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		YyczRfidServerApplication.main(new String[] { "--das.tcp-port=" + port });
		socket = new Socket("127.0.0.1", port);
		// A five-second timeout makes a missing reply fail the test instead of hanging it.
		socket.setSoTimeout(5000);
		// Years since 2000 as four hex digits; for example, 25 is written 0019.
		String year = String.format("%04X", LocalDate.now().getYear() - 2000);

		send("0001", "12345678" + "010203" + "01020304" + "05");
		// Registration gets 0002 with the device code and result 00, then a 0007 whose first 17
		// characters are code (4), space (1), device code (8) and year (4).
		assertEquals("0002 1234567800", read());
		assertEquals("0007 12345678" + year, read().substring(0, 17));

		send("0005", "12345678" + "02" + "01A1A2A3A4A5A6015A0000000100000002" + "02B1B2B3B4B5B60010FFFFFFFF00000000");
		assertEquals("0006 1234567800", read());

		// Neither a device answer nor an unknown packet code gets a reply, and the connection
		// keeps working.
		send("0008", "1234567800");
		send("0009", "12345678");
		// Only this 0003 request gets replies: 0004 with the device code, then another 0007.
		send("0003", "12345678");
		assertEquals("0004 12345678", read());
		assertEquals("0007 12345678" + year, read().substring(0, 17));
		socket.close();
	}

}
