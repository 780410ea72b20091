package com.calbedor.tools.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestMetaData {
	/**
	 * The application's <meta-data> value for key, as text; null when there is none.
	 */
	public static String getString(Context ct, String key) {
		try {
			Bundle data = ct.getPackageManager().getApplicationInfo(ct.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object value = data == null ? null : data.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
