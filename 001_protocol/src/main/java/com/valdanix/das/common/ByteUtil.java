/*
 * Converts between byte arrays and upper-case hex text using Guava's base16 encoding.
 */
package com.valdanix.das.common;

import com.google.common.io.BaseEncoding;

/**
 * Hex text of bytes, upper case.
 */
public class ByteUtil {

	public static String bytesToHexString(byte[] bytes) {
		return BaseEncoding.base16().encode(bytes);
	}

	/**
	 * Upper-cases first because Guava's base16 decoder accepts only upper-case digits; odd-length
	 * or non-hex text throws.
	 */
	public static byte[] hexStringToBytes(String hex) {
		return BaseEncoding.base16().decode(hex.toUpperCase());
	}

	public static String byteToHexString(byte b) {
		return bytesToHexString(new byte[] { b });
	}

}
