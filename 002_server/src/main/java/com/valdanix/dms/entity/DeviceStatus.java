package com.valdanix.dms.entity;

/**
 * 设备状态: which DAS node a device is connected to, and from where.
 */
public class DeviceStatus {

	private final String deviceId;

	private final String dasNodeId;

	private final String terminalIp;

	private final boolean connected;

	public DeviceStatus(String deviceId, String dasNodeId, String terminalIp, boolean connected) {
		this.deviceId = deviceId;
		this.dasNodeId = dasNodeId;
		this.terminalIp = terminalIp;
		this.connected = connected;
	}

}
