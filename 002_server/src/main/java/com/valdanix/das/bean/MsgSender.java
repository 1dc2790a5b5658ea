/*
 * Keeps the last connection seen for each device and writes outgoing messages to it. The server
 * calls addChannel for every message it receives, keyed by device type and id joined into one
 * string. sendMsg resolves a message into a frame buffer, looks up the target under that same key
 * and writes the buffer there.
 */
package com.valdanix.das.bean;

import com.valdanix.das.msg.IMsg;
import com.valdanix.das.simple.ISimpleMsgResolver;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 下行消息发送: writes messages to the connections of their target devices.
 */
@Component
public class MsgSender {
	private static final Logger LOGGER = LoggerFactory.getLogger(MsgSender.class);

	private final Map<String, Channel> channels = new ConcurrentHashMap<>();

	@Autowired
	private ISimpleMsgResolver msgResolver;

	/**
	 * Remembers the connection that a device's messages came over.
	 */
	public void addChannel(String deviceType, String deviceId, Channel channel) {
		// Type and id are joined with no separator; a later message from the same device replaces
		// its channel.
		channels.put(deviceType + deviceId, channel);
	}

	public void sendMsg(IMsg msg) {
		ByteBuffer buf = msgResolver.msgToBuf(msg);
		// A null buffer means the resolver built no frame for this message, so nothing is sent.
		if (buf == null) {
			return;
		}
		Channel channel = channels.get(msg.getTargetDeviceType() + msg.getTargetDeviceId());
		if (channel == null) {
			LOGGER.warn("no connection to device {}{}, msg {} not sent", msg.getTargetDeviceType(),
					msg.getTargetDeviceId(), msg.getMsgCode());
			return;
		}
		// flip makes the bytes written so far readable, from 0 up to the old position, before
		// wrapping them for Netty.
		buf.flip();
		channel.writeAndFlush(Unpooled.wrappedBuffer(buf));
	}

}
