package com.valdanix.das.common.packet;

import java.util.HashMap;
import java.util.Map;

/**
 * A protocol packet: its id, its body bytes and the fields unpacked from or packed into them.
 */
public abstract class AbstractPacket {

	private String packetId;

	private byte[] messageBody;

	private Map<String, Object> paramMap = new HashMap<>();

	public AbstractPacket(String packetId) {
		this.packetId = packetId;
	}

	/**
	 * 打包: builds the body from the params. Packets that are only received keep their body.
	 */
	public byte[] pack() {
		return messageBody;
	}

	/**
	 * 解包: reads the body into the params. Packets that are only sent have nothing to read.
	 */
	public void unpack(byte[] bytes) {
	}

	public String getPacketId() {
		return packetId;
	}

	public void setPacketId(String packetId) {
		this.packetId = packetId;
	}

	public byte[] getMessageBody() {
		return messageBody;
	}

	public void setMessageBody(byte[] messageBody) {
		this.messageBody = messageBody;
	}

	public void put(String key, Object value) {
		paramMap.put(key, value);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(String key) {
		return (T) paramMap.get(key);
	}

	public Map<String, Object> getParamMap() {
		return paramMap;
	}

	public void setParamMap(Map<String, Object> paramMap) {
		this.paramMap = paramMap;
	}

	@Override
	public String toString() {
		return paramMap.toString();
	}

}
