/*
 * Lists the business data types a message can carry; VEHICLE_RFID is the only one.
 */
package com.valdanix.das.common;

/**
 * 业务数据类型
 */
public enum BusinessDataEnum {
	VEHICLE_RFID
}
