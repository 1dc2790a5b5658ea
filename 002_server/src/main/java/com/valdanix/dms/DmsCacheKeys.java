package com.valdanix.dms;

/**
 * Keys of the device management entries in the central cache.
 */
public class DmsCacheKeys {

	public static String getCcsKeyForDeviceStatus(String deviceId) {
		return "dms:deviceStatus:" + deviceId;
	}

}
