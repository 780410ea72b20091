/*
 * Keeps one shared instance that owns a background UpdateMainRun worker, and also offers a
 * standalone network check. The first getInstance call records the device user agent, passes it to
 * a new UpdateMainRun and starts that on a thread. The instance methods then flip the worker's
 * stop flag or queue jobs tagged with the current network type. checkNet builds base64-encoded
 * sign and js headers and sends an HTTP HEAD on a new thread. It then reads jt and jd from the
 * same header map and stores them, plus the normalized status, in preferences.
 */
package com.calbedor.commonframework.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.calbedor.jtools.ToolsHelper;
import com.calbedor.tools.CommonUtility;
import com.calbedor.tools.Contant;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.android.CommonHelper;
import com.calbedor.tools.android.DeviceUtility;
import com.calbedor.tools.android.ManifestMetaData;
import com.calbedor.tools.android.MyLog;
import com.calbedor.tools.android.SharePreferenceHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;

public class CommonKeeper {
	static String TAG = "CommonKeeper";
	
	private static UpdateMainRun runnable;

	static CommonKeeper instance = null;
	static String ua;
	Context context;

	/**
	 * Only the context of the first call is used; later calls return the existing instance.
	 */
	public static CommonKeeper getInstance(Context ct) {
		if (instance == null) {
			instance = new CommonKeeper(ct);
			DeviceUtility device = new DeviceUtility();
			ua = device.getCurrentUserAgent();
			runnable = new UpdateMainRun(ct);
			runnable.setUserAgent(ua);
			new Thread(runnable).start();
		}
		return instance;
	}

	private CommonKeeper(Context ct) {
		this.context = ct;
	}
	
	/**
	 * Acts only while the worker runs. Clearing instance makes the next getInstance build a new
	 * worker thread; clearAll does the same from a static context.
	 */
	public void removeAll() {
		if (runnable != null) {
			if (!runnable.isStop()) {
				runnable.setStop(true);
				instance = null;
			}
		}
	}
	public static void clearAll(){
		if (runnable != null) {
			if (!runnable.isStop()) {
				runnable.setStop(true);
				instance = null;
			}
		}
	}

	/**
	 * Only clears the stop flag; no thread is started here.
	 */
	public void start() {
		if (runnable != null) {
			if (runnable.isStop())
				runnable.setStop(false);
		}
	}

	// 添加 value
	public void addThread(String job) {
		if (runnable != null) {
			if (!runnable.isStop()) {
				// Null jobs, and any job sent while the worker is stopped, are dropped.
				if (job != null) {
					int type = CommonHelper.CheckNetworkType(context);
					runnable.addValue(job, type);
				}
			}
		}
	}

	@SuppressWarnings("rawtypes")
	public static void checkNet(final Context ct, int check) {
		try {
			final String mid = CommonHelper.getMid(ct);
			final String ver = ManifestMetaData.getString(ct, "my_versionName");
			if (mid != null && ver != null) {
				final HashMap<String, String> heads = new HashMap<String, String>();
				int dcount = SharePreferenceHelper.getSharepreferenceInt(ct,
						"updateinfo", "ver")
						+ SharePreferenceHelper.getSharepreferenceInt(ct,
								"updateinfo", "subver");
				int type = CommonHelper.CheckNetworkType(ct);
				PackageInfo info = CommonHelper.getPackageInfo(ct);
				final ToolsHelper tools = new ToolsHelper();
				// Example: mid m, version 1.0 and package p give m&1.0&p before encoding; with ver
				// 2 and subver 3 stored, the js text is 5&type&check.
				String sign = mid + "&" + ver + "&" + info.packageName;
				heads.put("sign", tools.base64EncodeFrom2Native(sign));
				sign = dcount + "&" + type + "&" + check;
				heads.put("js", tools.base64EncodeFrom2Native(sign));

				new Thread() {
					@Override
					public void run() {
						int statuscode = HttpStatus.SC_OK;
						String url = CommonHelper.getFullUrl(ct, Contant.HostUrl,
								Contant.CheckNetPage, null);
						try {
							statuscode = HttpUtility.httpHead(url, heads);
							// Every status other than 404 is recorded as 200, and an exception
							// leaves the initial 200, so isbr only ever holds 200 or 404.
							if (statuscode != HttpStatus.SC_NOT_FOUND) {
								statuscode = HttpStatus.SC_OK;
							}
							if (heads.size() > 0) {
								String key, value;
								Iterator iter = heads.keySet().iterator();
								while (iter.hasNext()) {
									key = (String) iter.next();
									value = heads.get(key);
									MyLog.d(TAG, "key=" + key
											+ "&value=" + value);
								}
								String data = heads.get("jd");
								String time = heads.get("jt");
								String pref = "updatedata";
								if ( time != null ){
									MyLog.d(TAG, time );
									String oldtime = SharePreferenceHelper.getSharepreferenceString( ct , pref , "time" , "0" );
									// A jt value that differs from the stored time (default "0")
									// wipes the whole updatedata file before the new time is
									// saved.
									if ( !oldtime.equals( time ) ){
										SharePreferenceHelper.clearAllSharepreferenceForpref( ct , pref );
										SharePreferenceHelper.setSharepreferenceString( ct , pref , "time" , time );
									}
								}
								if ( data != null ) {
									MyLog.d(TAG, data );
									data = tools.base64DecodeFrom2Native(data);
									if (data.length() > 0) {
										int num;
										// A decoded 4-7 stores 4 under update<time>-0 and 7 under
										// update<time>-1. A value without a dash goes under
										// update<time>. Negative numbers are skipped.
										if (data.contains("-")) {
											String[] datas = data.split("-");
											for (int i = 0; i < datas.length; i++) {
												num = CommonUtility.StrToInt(datas[i]);
												if (num >= 0)
													SharePreferenceHelper.setSharepreferenceInt(
															ct, pref, "update" + CommonUtility.getDTCurrentTime() + "-" + i, num);
											}
										} else {
											num = CommonUtility.StrToInt(data);
											if (num >= 0)
												SharePreferenceHelper.setSharepreferenceInt(
														ct, pref, "update" + CommonUtility.getDTCurrentTime(), num);
										}
									}
								}
							}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						SharePreferenceHelper.setSharepreferenceInt(ct,
								"updateinfo", "isbr",
								statuscode);
					}
				}.start();

			}
		} catch (Exception exception) {}
	}

}
