/*
 * Fetches the user's profile map for the id held by UserInfo, and reports code 0 with it, or code
 * 1 with null.
 */
package com.Team.thread;

import android.os.Handler;

import com.Team.groups.Userinfo.UserInfo;
import com.Team.http.HttpHelper;
import com.calbedor.tools.android.BaseRunnable;
import com.calbedor.tools.android.MyLog;

import java.util.Map;

public class LodInfoRunnable extends BaseRunnable {
	static String IMEI=null;
	public LodInfoRunnable(Handler mHandler,String IMEI) {
		super(mHandler);
		 LodInfoRunnable.IMEI=IMEI;
		 MyLog.d("test", "imei---->"+IMEI);
	
	}
	public LodInfoRunnable(Handler mHandler) {
		super(mHandler);
	}	
	@Override
	public void run() {
		// Appending "" turns the id into text, so a null id arrives as the text "null".
		Map<String,Object> data=HttpHelper.getUserInfo(UserInfo.getIMEI()+"");
		MyLog.d("test", "data---->"+data);
		if(data!=null)sendMessage(0, data);
		else  sendMessage(1, null);

	}

}
