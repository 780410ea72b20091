package com.Team.thread;

import android.os.Handler;

import com.Team.http.HttpHelper;
import com.calbedor.tools.android.BaseRunnable;

import java.util.Map;

public class SendBBSRunnable extends BaseRunnable{
	String imei = null;
	String articleid = null;
	String content = null;
	
	/**
	 * With this constructor, imei, articleid and content stay null and are sent as null.
	 */
	public SendBBSRunnable(Handler mHandler) {
		super(mHandler);
	}
	public SendBBSRunnable(Handler mHandler,String imei,String articleid,String content) {
		super(mHandler);
		this.imei = imei;
		this.articleid = articleid;
		this.content = content;
	}
	
	@Override
	public void run() {
		System.out.println("run");
		Map<String,Object> data=HttpHelper.addBBS(imei, articleid, content);
		// Code 0 with the reply follows a send the server took. Code 1 with null means it failed.
		if(data!=null)sendMessage(0, data);
		else  sendMessage(1, null);
	}
}
