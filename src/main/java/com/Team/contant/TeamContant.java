/*
 * Holds app-wide settings as mutable statics: a debug flag, storage paths and a cache version that
 * stay null until assigned, the preference file name and a log retention offset. Alongside them
 * sit fixed values for the base address and the update package.
 */
package com.Team.contant;

public class TeamContant {
	/**
	 * debug flag
	 */
	public static boolean debug = true;
	/**
	 *  外部存储的根目录
	 */
	public static  String AppPath = null;
	/**
	 * 下载图书存放目录
	 */
	public static  String BookPath = null;
	/**
	 * 永久缓存更新目录.
	 */
	public static  String SdkPath = null;
	/**
	 * pref name,
	 */
	public static String PrefName = "PrefEsbook";
	
	/**
	 * 保存日志的当前天数. [这是一种保存日志方式] 保存当前天数减去这个天数
	 */
	public static int LogDate = -30;
	/**
	 * 永久缓存版本号.
	 */
	public static String SDK_PATH_VERSION = null;
	
	public static final String APP_URl = "http://expert.example:8018/";
	
	/**
	 * The downloaded update is saved under the same file name as the package name below.
	 */
	public static final String UPDATE_SAVENAME = "Contactsss.apk";
	public static final  String UPDATE_APKNAME="Contactsss.apk";

	public static final String soft_updata = "http://talk.example:8009/updateSoft/SoftUpdate.ashx?format=json";
}
