package com.calbedor.tools.android;

import android.util.Log;

/**
 * Log wrapper: writes to the Android log only while LOG is on (the screens set it from their
 * debug switch).
 */
public class MyLog {
	public static boolean LOG = false;

	public static void d(String tag, String msg) {
		if (LOG)
			Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (LOG)
			Log.e(tag, String.valueOf(msg));
	}
}
