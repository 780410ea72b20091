/*
 * Holds the server base and relative page paths for web pages. Only ZHUYE_WIDTH opens a query with
 * "?", and ZHUYE_TANDROID continues one with "&", so the width part goes before the platform and
 * imei part.
 */
package com.Team.utils;

import com.Team.activity.LoginActivity;

public class HttpAddress {
	public static final String HTTP_IP_PORT = "http://app-server.example:8019/";
	public static final String HTTP_IP_PORT_1 = "http://app-server.example:8019/";
	public static final String ZHUYE_ZXTP = "ZXTP/zaixiantoupiao.aspx";
	public static final String ZHUYE_DYYJ = "dyyj/dangyuanyuanjiao.aspx";
	public static final String ZHUYE_SQLT = "SQLT/shequLuntan.aspx";
	public static final String ZHUYE_WXHN = "WXHN/wuXianHuiNong.aspx";
	public static final String ZHUYE_HDYD = "ZXTP/hudongyuandi.aspx";
	public static final String ZHUYE_JCDJ = "JCDJ/jingChuDangjian.aspx";
	public static final String ZHUYE_TANDROID = "&t=android&imei=";
	/**
	 * Evaluated once when this class is initialized, so it keeps whatever LoginActivity.WIDTH
	 * holds at that moment.
	 */
	public static final String ZHUYE_WIDTH = "?w="+LoginActivity.WIDTH;
}
