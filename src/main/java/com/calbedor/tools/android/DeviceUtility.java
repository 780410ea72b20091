package com.calbedor.tools.android;

import android.os.Build;

public class DeviceUtility {
	/**
	 * The user agent of this device, e.g. "Mozilla/5.0 (Linux; U; Android 15; Pixel Build/AP3A)".
	 */
	public String getCurrentUserAgent() {
		return "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
				+ " Build/" + Build.ID + ")";
	}
}
