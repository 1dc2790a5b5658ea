/*
 * Computes an 8-bit CRC over a byte array, bit by bit, most significant bit first.
 */
package com.valdanix.yycz.rfid.protocol;

/**
 * 校验码: CRC-8, polynomial 0x07, initial value 0.
 */
public class CrcUtil {

	public static int getCrc(byte[] bytes) {
		int crc = 0;
		for (byte b : bytes) {
			crc ^= b & 0xFF;
			for (int i = 0; i < 8; i++) {
				crc = (crc & 0x80) != 0 ? (crc << 1) ^ 0x07 : crc << 1;
			}
			// Masks back to one byte because the left shifts carry bits above bit 7.
			crc &= 0xFF;
		}
		return crc;
	}

}
