/*
 * Holds the framework's shared constants: Handler message codes, directory names relative to the
 * app's private area, preference file and key names, asset file names, and static path fields that
 * are filled in at runtime.
 */
package com.calbedor.commonframework.contant;

public class Contant {
	/**
	 * ApplicationOnceRunInit.run sends 0, 1, 2 or 3 as empty Handler messages to report how
	 * initialization ended.
	 */
	public static final int MSG_DATA_LOAD_NONET = -1;
	public static final int MSG_DATA_LOAD_SUCCESS = 0;
	public static final int MSG_DATA_LOAD_FAIL = 1;
	public static final int MSG_NoSDCard=2;
	public static final int MSG_NoNetwork=3;
	
	public static final String FileDir = "/files";
	/**
	 * Built from FileDir, so ScriptDir is "/files/scripts" and the screen-width file goes to
	 * "/files/settings/width.dat".
	 */
	public static final String ScriptDir = FileDir + "/scripts";
	public static final String SettingsDir = FileDir + "/settings";
	public static final String TempDir =  FileDir + "/temp";
	
	/** 资源Uri  */
	public static final String ResoucesUri="resoucesuri";
	/** 资源保存文件名  */
	public static final String ResoucesSaveFileName="resoucesxmlfilename";
	/** 强制失效文件名 */
	public static final String ResoucesForceExpire="resoucesxmlfilenameforceexpire";
	/** 过期时间 ,小时  */
	public static final int ExpiredHour=1;
	
	
	public static String PackageName=null;
	/**
	 * ApplicationOnceRunInit.createPath sets this to the external storage root plus the package
	 * name and a trailing slash; it is null until then.
	 */
	public static String APPPath=null;
	public static String DATAPATH=null;
	/**
	 * 数据路径
	 */
	public static String DataPath=null;
	/**
	 * cache目录下 路径
	 */
	public static String CachePath=null;
	/**
	 * 下载的文件路径
	 */
	public static String DOWNLOAD=null;
	
	public static final String prefFirstRunName="firstrun";
	public static final String prefScriptName="ScriptSetting";
	public static final String prefHttpHeadName="headsettings";
	
	public static final String prefKeyScriptFileName="stfilename";
	public static final String prefKeyScriptContent="stcontent";
	public static final String prefKeyScriptVersion="stversion";
	public static final String prefKeyScriptPostHeadContent="sthead";
	public static final String prefKeyHeadBaseValue="hsbasevalue";
	
	
	public static final String screenWidthInAssetsFileName="width.dat";
	public static final String  httpheaderInAssetsFileName="head.dat";
	public static final String scriptSettingsInAssetsFileName="script.xml";
	public static final String scriptFunctionListInAssetsFileName="func.dat";
}
