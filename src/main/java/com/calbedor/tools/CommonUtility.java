package com.calbedor.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtility {
	/**
	 * The number in str, 0 when str is not one.
	 */
	public static int StrToInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The number in str, 0 when str is not one.
	 */
	public static long StrToLong(String str) {
		try {
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * ms since 1970 in the given pattern, e.g. "yyyy年MM月dd日HH:mm".
	 */
	public static String getDTTimeString(long ms, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}

	/**
	 * The current time as yyyyMMddHHmmss.
	 */
	public static String getDTCurrentTime() {
		return getDTTimeString(System.currentTimeMillis(), "yyyyMMddHHmmss");
	}
}
