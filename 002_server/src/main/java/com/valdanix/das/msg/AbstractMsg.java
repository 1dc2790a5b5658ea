/*
 * Base message holding its code, the source and target device addresses and a params map, which
 * the IMsg getters read. Source and target are each set as a type-and-id pair, the same pair
 * MsgSender keys connections by. The params map starts empty, and getParams returns the live map,
 * so callers fill it in place.
 */
package com.valdanix.das.msg;

import java.util.HashMap;
import java.util.Map;

/**
 * What every message holds: its code, where it comes from, where it goes and its params.
 */
public abstract class AbstractMsg implements IMsg {

	private String msgCode;

	private String sourceDeviceType;

	private String sourceDeviceId;

	private String targetDeviceType;

	private String targetDeviceId;

	private Map<String, Object> params = new HashMap<>();

	@Override
	public String getMsgCode() {
		return msgCode;
	}

	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}

	@Override
	public String getSourceDeviceType() {
		return sourceDeviceType;
	}

	@Override
	public String getSourceDeviceId() {
		return sourceDeviceId;
	}

	public void setSourceDevice(String deviceType, String deviceId) {
		this.sourceDeviceType = deviceType;
		this.sourceDeviceId = deviceId;
	}

	@Override
	public String getTargetDeviceType() {
		return targetDeviceType;
	}

	@Override
	public String getTargetDeviceId() {
		return targetDeviceId;
	}

	public void setTargetDevice(String deviceType, String deviceId) {
		this.targetDeviceType = deviceType;
		this.targetDeviceId = deviceId;
	}

	@Override
	public Map<String, Object> getParams() {
		return params;
	}

	/**
	 * Replaces the whole map; passing null makes getParams return null.
	 */
	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

}
