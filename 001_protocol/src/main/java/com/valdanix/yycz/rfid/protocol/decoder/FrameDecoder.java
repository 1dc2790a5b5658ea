/*
 * Netty inbound decoder that cuts frames out of the byte stream. It searches for the A6 A8 header
 * and the first AA BB tail after it, reverses the 88-prefixed escaping, and emits the frame only
 * if it passes a length-field check. Each call emits at most one frame. Bytes before the header
 * are dropped, and a located frame is consumed from the input whether or not it then passes the
 * checks.
 */
package com.valdanix.yycz.rfid.protocol.decoder;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.nio.ByteOrder;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据帧解码
 */
public class FrameDecoder extends ByteToMessageDecoder {

	private static final Logger LOGGER = LoggerFactory.getLogger(FrameDecoder.class);

	/**
	 * 定义帧的最小长度
	 */
	private static final int MIN_FRAME_LENGTH = 12;

	/**
	 * 定义帧的最大长度
	 */
	private static final int MAX_FRAME_LENGTH = 0xFFFF + 4;

	/**
	 * 定义帧头
	 */
	private static final byte[] HEAD = new byte[] { (byte) 0xA6, (byte) 0xA8 };

	/**
	 * 定义帧尾
	 */
	private static final byte[] TAIL = new byte[] { (byte) 0xAA, (byte) 0xBB };

	@Override
	protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
		// 当前读取到的有效字节总数
		int readableBytes = in.readableBytes();
		// 报文最小长度 低于则直接return
		if (readableBytes < MIN_FRAME_LENGTH) {
			// Returning without reading keeps the bytes buffered until more arrive.
			return;
		} else if (readableBytes > MAX_FRAME_LENGTH && findFirstTail(in, in.readerIndex(), in.writerIndex()) < 0) {
			// Past the longest frame the length field can give, bytes with no tail are discarded.
			in.readerIndex(in.writerIndex());
			return;
		}
		// 读到buff中A6 A8的位置
		int firstHead = findFirstHead(in, in.readerIndex(), in.writerIndex());
		if (firstHead < 0) {
			// With no header anywhere, every buffered byte is discarded.
			in.readerIndex(in.writerIndex());
			return;
		}
		in.readerIndex(firstHead);

		// 查找第一个帧尾AA BB，未找到则等待更多数据
		int firstTail = findFirstTail(in, in.readerIndex(), in.writerIndex());
		if (firstTail < 0) {
			// The reader index stays on the header, so the search restarts there once more bytes
			// arrive.
			return;
		}

		// The slice runs from the header through both tail bytes; a head at 10 and a tail at 30
		// give 30 + 2 - 10 = 22 bytes.
		ByteBuf slice = in.slice(in.readerIndex(), firstTail + TAIL.length - firstHead);
		String hexStr = ByteBufUtil.hexDump(slice);
		in.readerIndex(firstTail + TAIL.length);// 向前推进 将下次的解析指针放置在第一个AA BB之后

		slice = decodeForEscape(slice);
		// The frame was already consumed, so returning here just drops it.
		if (slice == null) {
			LOGGER.error("invalid frame: head and tail found, but escape byte invalid. frame[{}]", hexStr);
			return;
		}

		// 按帧长度字段校验并截取帧
		LengthFrameDecoder nextDecoder = new LengthFrameDecoder(ByteOrder.BIG_ENDIAN, MAX_FRAME_LENGTH, 2, 2, 0, 0,
				false);

		// A new decoder is built for each frame and sees only the unescaped slice; a null result
		// means the frame was rejected.
		Object object = nextDecoder.decode(ctx, slice);
		if (object == null) {
			// 拿到的不是合法的帧 ，，出错
			LOGGER.error("invalid frame: head and tail found, but field [frame length] invalid. frame[{}]", hexStr);
			return;
		}

		out.add(object);
	}

	/**
	 * 处理转义
	 * @param byteBuf
	 * @return
	 */
	private ByteBuf decodeForEscape(ByteBuf byteBuf) {
		ByteBuf result = Unpooled.buffer(byteBuf.readableBytes());

		int curr = 0, next = 0, tmp = curr;

		while (byteBuf.readableBytes() > 0) {
			curr = byteBuf.readByte();
			tmp = curr;
			// An 88 followed by 59, 77 or 55 decodes to A6, 88 or AA, so 88 55 becomes AA. An 88
			// that is the last byte is copied unchanged.
			if ((curr & 0xFF) == 0x88 && byteBuf.readerIndex() < byteBuf.writerIndex()) {
				next = byteBuf.getByte(byteBuf.readerIndex()) & 0xFF;
				if (next == 0x59) {
					tmp = 0xA6;
				} else if (next == 0x77) {
					tmp = 0x88;
				} else if (next == 0x55) {
					tmp = 0xAA;
				} else {
					// Any other byte after 88 rejects the whole frame.
					return null;
				}
				byteBuf.skipBytes(1);
			}
			result.writeByte(tmp);
		}

		return result;
	}

	/**
	 * 返回第一个byte[2]匹配的索引
	 * @param buff
	 * @param start
	 * @param end
	 * @return
	 */
	private int findFirstHead(ByteBuf buff, int start, int end) {
		// The scan stops one byte short of end so that i + 1 stays in range. The result is an
		// absolute buffer index, not one relative to start.
		for (int i = start; i < end - 1; i++) {
			if (buff.getByte(i) == HEAD[0] && buff.getByte(i + 1) == HEAD[1]) {
				return i;
			}
		}
		
		return -1;
	}

	/**
	 * 返回第一个byte[2]匹配的索引
	 * @param buff
	 * @param start
	 * @param end
	 * @return
	 */
	private int findFirstTail(ByteBuf buff, int start, int end) {
		for (int i = start; i < end - 1; i++) {
			if (buff.getByte(i) == TAIL[0] && buff.getByte(i + 1) == TAIL[1]) {
				return i;
			}
		}
		return -1;
	}

}
