/*
 * Reads the resource url and file name from the script preferences, decides from the saved file's
 * age whether to fetch again, and overwrites the file with the HTTP response. Missing preferences
 * end the call silently. Having no network throws NoNetworkException, and download errors are only
 * printed.
 */
package com.calbedor.commonframework.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.commonframework.contant.Contant;
import com.calbedor.commonframework.exception.NoNetworkException;
import com.calbedor.tools.FileUtility;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.android.CommonHelper;

import java.io.File;
import java.io.IOException;

/**
 * Fetches the resource file whose address the script settings hold under Contant.ResoucesUri into
 * Contant.ScriptDir of the private path, named by Contant.ResoucesSaveFileName. A copy younger
 * than Contant.ExpiredHour is kept unless forced; nothing is fetched while no address is stored.
 */
public class ScriptUpdate {
	private Context mContext;
	private boolean mForce;

	public ScriptUpdate(Context context, boolean force) {
		mContext = context;
		mForce = force;
	}

	public void doUpdate() {
		SharedPreferences pref = mContext.getSharedPreferences(Contant.prefScriptName, Context.MODE_PRIVATE);
		String uri = pref.getString(Contant.ResoucesUri, null);
		String name = pref.getString(Contant.ResoucesSaveFileName, null);
		if (uri == null || name == null)
			return;
		File file = new File(CommonHelper.getAppPrivatePath(mContext, Contant.ScriptDir + "/" + name));
		// A missing file has lastModified 0, so it is always older than the limit and gets
		// fetched. If ExpiredHour were 24, a copy saved 23 hours ago would be kept.
		if (!mForce && System.currentTimeMillis() - file.lastModified() < Contant.ExpiredHour * 3600000L)
			return;
		// The network check comes after the age check, so a fresh copy is kept even while offline.
		if (CommonHelper.CheckNetworkType(mContext) == -1)
			throw new NoNetworkException();
		try {
			FileUtility.writeFile(HttpUtility.httpGetInputStream(uri), file.getPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
