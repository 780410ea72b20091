package com.Team.thread;

import android.os.Handler;

import com.Team.http.HttpHelper;
import com.calbedor.tools.android.BaseRunnable;

public class PostGroupValueRunnable extends BaseRunnable{
	String mTitle=null;
	String mContent=null;
	String mImei=null;
	String attchment=null;
	String DesArea=null;
	String Group=null;
	String LocationX;//经纬度
	String LocationY;
	String CurrentPlace;
	int num=0;
	public PostGroupValueRunnable(Handler mHandler,String imei,String title,String content,String attchment,String DesArea,String Group,String LocationX,String LocationY,String CurrentPlace){
		super(mHandler);
		mTitle=title;
		mContent=content;
		mImei=imei;
		this.attchment=attchment;
		this.DesArea=DesArea;
		this.Group=Group;
		this.LocationX=LocationX;
		this.LocationY=LocationY;
		this.CurrentPlace=CurrentPlace;
	}
	@Override
	public void run() {
		System.out.println("run");
		// LocationX and LocationY are forwarded as given, null included.
		System.out.println("LocationX"+LocationX+",LocationY"+LocationY+",CurrentPlace"+CurrentPlace);
		// Code 0 with null is sent once the server took the post, code 1 when it failed. If
		// PostDValue throws, no message is sent.
		sendMessage(HttpHelper.PostDValue(mImei, mTitle, mContent, attchment,DesArea,Group,LocationX,LocationY,CurrentPlace) ? 0 : 1, null);
	}
}
