package com.valdanix.das.msg;

import java.util.Map;

/**
 * A message between a device and the cloud, as the DAS node passes it on.
 */
public interface IMsg {

	String getMsgCode();

	String getSourceDeviceType();

	String getSourceDeviceId();

	String getTargetDeviceType();

	String getTargetDeviceId();

	Map<String, Object> getParams();

}
