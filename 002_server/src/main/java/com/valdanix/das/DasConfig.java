/*
 * Holds this node's id and TCP port, which Spring injects from the das.node-id and das.tcp-port
 * properties.
 */
package com.valdanix.das;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * This DAS node's settings, from application.properties.
 */
@Component
public class DasConfig {

	@Value("${das.node-id}")
	private String dasNodeId;

	@Value("${das.tcp-port}")
	private int tcpPort;

	public String getDasNodeId() {
		return dasNodeId;
	}

	public int getTcpPort() {
		return tcpPort;
	}

}
