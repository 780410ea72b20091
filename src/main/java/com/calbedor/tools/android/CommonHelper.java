package com.calbedor.tools.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.calbedor.tools.SecretUtility;

public class CommonHelper {
	/**
	 * The device id as the phone gives it.
	 */
	public static String getMidNotSecret(Context ct) {
		TelephonyManager tm = (TelephonyManager) ct.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * The device id hidden as a hex MD5, for sending as "sign".
	 */
	public static String getMid(Context ct) {
		return SecretUtility.getMD5Str(getMidNotSecret(ct));
	}

	public static PackageInfo getPackageInfo(Context ct) {
		try {
			return ct.getPackageManager().getPackageInfo(ct.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * host + page + params, e.g. "http://h:80" + "/a.aspx" + "?x=1"; a null params adds nothing.
	 */
	public static String getFullUrl(Context ct, String host, String page, String params) {
		return host + page + (params == null ? "" : params);
	}

	/**
	 * The ConnectivityManager type of the active network (TYPE_MOBILE, TYPE_WIFI...), -1 when
	 * there is none.
	 */
	public static int CheckNetworkType(Context ct) {
		ConnectivityManager cm = (ConnectivityManager) ct.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info == null || !info.isConnected() ? -1 : info.getType();
	}

	public static Rect getScreenSize(Context ct) {
		DisplayMetrics dm = ct.getResources().getDisplayMetrics();
		return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
	}

	/**
	 * The app's data folder followed by rel, e.g. "/files/settings/width.dat".
	 */
	public static String getAppPrivatePath(Context ct, String rel) {
		return ct.getApplicationInfo().dataDir + rel;
	}
}
