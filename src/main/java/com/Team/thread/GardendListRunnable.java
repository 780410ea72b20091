package com.Team.thread;

import android.os.Handler;

import com.Team.http.HttpHelper;
import com.calbedor.tools.android.BaseRunnable;

import java.util.Map;

public class GardendListRunnable extends BaseRunnable{
	String imei;
	public GardendListRunnable(Handler mHandler,String imei) {
		super(mHandler);
		this.imei=imei;
		
	}
	/**
	 * imei stays null with this constructor and is sent to the request as null.
	 */
	public GardendListRunnable(Handler mHandler) {
		super(mHandler);
	}	
	@Override
	public void run() {
		Map<String,Object> data=HttpHelper.getGroupArticleList(imei);
		// Code 0 carries the list. Code 1 with null means none.
		if(data!=null)sendMessage(0, data);
		else  sendMessage(1, null);
	}
}
