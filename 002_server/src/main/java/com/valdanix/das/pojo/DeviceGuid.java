package com.valdanix.das.pojo;

/**
 * The cloud platform's own device address.
 */
public class DeviceGuid {

	public static String getCloudType() {
		return "CLOUD";
	}

	public static String getCloudNum() {
		return "0";
	}

}
