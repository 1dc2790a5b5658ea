/*
 * Carries a device's connection state with the DAS node id and the terminal's remote IP; the TCP
 * server logs these fields for the cloud and skips inbound processing for this type.
 */
package com.valdanix.das.msg;

/**
 * 设备连接消息: a device has connected to (or left) a DAS node.
 */
public class DeviceConnectionMsg extends AbstractMsg {

	/**
	 * Stays false until set.
	 */
	private boolean connected;

	private String dasNodeId;

	private String terminalIp;

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public String getDasNodeId() {
		return dasNodeId;
	}

	public void setDasNodeId(String dasNodeId) {
		this.dasNodeId = dasNodeId;
	}

	public String getTerminalIp() {
		return terminalIp;
	}

	public void setTerminalIp(String terminalIp) {
		this.terminalIp = terminalIp;
	}

}
