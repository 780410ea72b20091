package com.calbedor.tools.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in a named preferences file. The int get without a default answers -1
 * for a missing key.
 */
public class SharePreferenceHelper {
	private static SharedPreferences get(Context ct, String pref) {
		return ct.getSharedPreferences(pref, Context.MODE_PRIVATE);
	}

	public static int getSharepreferenceInt(Context ct, String pref, String key) {
		return getSharepreferenceInt(ct, pref, key, -1);
	}

	public static int getSharepreferenceInt(Context ct, String pref, String key, int def) {
		return get(ct, pref).getInt(key, def);
	}

	public static void setSharepreferenceInt(Context ct, String pref, String key, int value) {
		get(ct, pref).edit().putInt(key, value).commit();
	}

	public static String getSharepreferenceString(Context ct, String pref, String key, String def) {
		return get(ct, pref).getString(key, def);
	}

	public static void setSharepreferenceString(Context ct, String pref, String key, String value) {
		get(ct, pref).edit().putString(key, value).commit();
	}

	public static void clearAllSharepreferenceForpref(Context ct, String pref) {
		get(ct, pref).edit().clear().commit();
	}
}
