/*
 * Holds a static application context and package info, both set by the constructor, which must run
 * before the static first-run methods are used. doInit copies script.xml from assets into the
 * private script directory, then parses that copy to store its path and version in the script
 * preferences. The copy must come first, because updateSettings reads only the private copy.
 */
package com.calbedor.commonframework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;

import com.calbedor.commonframework.contant.Contant;
import com.calbedor.commonframework.dao.ScriptXMLHandler;
import com.calbedor.tools.FileUtility;
import com.calbedor.tools.android.CommonHelper;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * First-run flag and the app's copy of assets script.xml (under Contant.ScriptDir of the private
 * path) with its version kept in the script settings.
 */
public class ApplicationInit {
	public static PackageInfo mPackageInfo = null;
	private static Context mContext = null;

	public ApplicationInit(Context context) {
		// The application context is stored, so the static field does not hold on to an activity.
		mContext = context.getApplicationContext();
		mPackageInfo = CommonHelper.getPackageInfo(context);
	}

	private static SharedPreferences firstRunPref() {
		return mContext.getSharedPreferences(Contant.prefFirstRunName, Context.MODE_PRIVATE);
	}

	public static boolean isFirstRun() {
		// A missing key reads as true, so a fresh install counts as a first run until
		// setFirstRunOver stores false.
		return firstRunPref().getBoolean(Contant.prefFirstRunName, true);
	}

	public static void setFirstRunOver() {
		firstRunPref().edit().putBoolean(Contant.prefFirstRunName, false).commit();
	}

	private String scriptPath() {
		return CommonHelper.getAppPrivatePath(mContext, Contant.ScriptDir + "/" + Contant.scriptSettingsInAssetsFileName);
	}

	/**
	 * First-run setup: copies the script and records its version; a failure is only printed.
	 */
	public void doInit() {
		try {
			copyFiles();
			updateSettings();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies assets script.xml, when there is one, over the app's copy.
	 */
	public void copyFiles() throws IOException {
		AssetManager.AssetInputStream is = FileUtility.getAssetsFileStream(mContext, Contant.scriptSettingsInAssetsFileName);
		// When the asset is missing nothing is written, and any older private copy stays as it is.
		if (is != null)
			FileUtility.writeFile(is, scriptPath());
	}

	/**
	 * Stores the file name and version of the app's copy of the script in the script settings.
	 */
	public void updateSettings() throws IOException, SAXException, ParserConfigurationException {
		File script = new File(scriptPath());
		// Without a private copy the preferences are left unchanged.
		if (!script.exists())
			return;
		ScriptXMLHandler handler = new ScriptXMLHandler();
		// A script with <version>3</version> stores 3; one without a version element stores 0.
		SAXParserFactory.newInstance().newSAXParser().parse(script, handler);
		mContext.getSharedPreferences(Contant.prefScriptName, Context.MODE_PRIVATE).edit()
				.putString(Contant.prefKeyScriptFileName, script.getPath())
				.putInt(Contant.prefKeyScriptVersion, handler.mScriptEntity.getVersion()).commit();
	}
}
