/*
 * Posts an article with title, content, type id, creation time and state for the given device id,
 * then sends code 0 or 1 with no data.
 */
package com.Team.thread;

import android.os.Handler;

import com.Team.http.HttpHelper;
import com.calbedor.tools.android.BaseRunnable;

public class PostValueRunnablesecond extends BaseRunnable{
	String mTitle=null;
	String mContent=null;
	String mImei=null;
	String acticletypeid=null;
	String createtime=null;
	String state=null;
	public PostValueRunnablesecond(Handler mHandler,String imei,String title,String content,String acticletypeid,String createtime,String state){
		super(mHandler);
		mTitle=title;
		mContent=content;
		mImei=imei;
		this.acticletypeid=acticletypeid;
		this.createtime=createtime;
		this.state=state;
	}
	@Override
	public void run() {
		System.out.println("runPostValueRunnablesecond");
		// postcards takes the values in its own order: id, type id, time, content, state, title.
		String reply=HttpHelper.postcards(mImei,acticletypeid, createtime, mContent,state,mTitle);
		// Code 0 with null follows a post the server took, code 1 a failed one (no reply).
		sendMessage(reply!=null ? 0 : 1, null);
	}
}
