package com.valdanix.das.common.util;

import com.google.common.base.Joiner;
import com.valdanix.das.common.BusinessDataEnum;

public class BusinessDataEnumUtil {

	/**
	 * The business data types as one tag, e.g. "VEHICLE_RFID" or "A,B".
	 */
	public static String joinType(BusinessDataEnum... types) {
		return Joiner.on(',').join(types);
	}

}
