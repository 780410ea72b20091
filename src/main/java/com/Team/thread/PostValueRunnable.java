package com.Team.thread;

import android.os.Handler;

import com.Team.http.HttpHelper;
import com.calbedor.tools.android.BaseRunnable;

public class PostValueRunnable extends BaseRunnable{
	String mTitle=null;
	String mContent=null;
	String mImei=null;
	String attchment=null;
	String area=null;
	int num=0;
	public PostValueRunnable(Handler mHandler,String imei,String title,String content,String attchment,String area){
		super(mHandler);
		mTitle=title;
		mContent=content;
		mImei=imei;
		this.area=area;
		this.attchment=attchment;
	}
	@Override
	public void run() {
		System.out.println("run");
		// Code 0 with null follows a post the server took, code 1 a failed one. If PostValue
		// throws, no message is sent.
		sendMessage(HttpHelper.PostValue(mImei, mTitle, mContent, attchment,area) ? 0 : 1, null);
	}
}
