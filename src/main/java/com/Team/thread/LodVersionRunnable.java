/*
 * Fetches user data for LoginActivity.IMEI and always sends code 0, even when the map is null, so
 * the handler must check for null.
 */
package com.Team.thread;

import android.os.Handler;

import com.Team.activity.LoginActivity;
import com.Team.http.HttpHelper;
import com.calbedor.tools.android.BaseRunnable;

import java.util.Map;

public class LodVersionRunnable extends BaseRunnable {

	public LodVersionRunnable(Handler mHandler) {
		super(mHandler);
	}	
	

	@Override
	public void run() {
		Map<String,Object> data=HttpHelper.getUserInfo(LoginActivity.IMEI);
		sendMessage(0, data);

	}

}
