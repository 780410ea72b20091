/*
 * Returns the path of the external storage root as a String.
 */
package com.Team.utils;

import android.os.Environment;

public class Util {

	/**
	 * The external storage root, without a trailing slash.
	 */
	public static String getSDcard() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
