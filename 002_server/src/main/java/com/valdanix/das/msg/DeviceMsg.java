package com.valdanix.das.msg;

import com.valdanix.das.pojo.DeviceGuid;

/**
 * 设备业务消息
 */
public class DeviceMsg extends AbstractMsg {

	/**
	 * 业务数据类型
	 */
	private Object tag;

	/**
	 * A message from the cloud to a device; the caller sets the target device.
	 */
	public static DeviceMsg newMsgFromCloud() {
		DeviceMsg msg = new DeviceMsg();
		msg.setSourceDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
		return msg;
	}

	/**
	 * A message from a device to the cloud; the caller sets the source device.
	 */
	public static DeviceMsg newMsgToCloud(String msgCode) {
		DeviceMsg msg = new DeviceMsg();
		msg.setMsgCode(msgCode);
		msg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
		return msg;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

}
