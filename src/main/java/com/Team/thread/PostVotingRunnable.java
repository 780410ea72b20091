package com.Team.thread;

import android.os.Handler;

import com.Team.http.HttpHelper;
import com.calbedor.tools.android.BaseRunnable;

public class PostVotingRunnable extends BaseRunnable{
	String mtypeid=null;
	String articleid=null;
	String state=null;
	String mImei=null;
	public PostVotingRunnable(Handler mHandler,String imei,String typeid,String articleid,String state){
		super(mHandler);
		mtypeid=typeid;
		mImei=imei;
		this.articleid=articleid;
		this.state=state;
	}
	@Override
	public void run() {
		// Code 0 with null is sent once the server took the vote, code 1 when the vote failed.
		sendMessage(HttpHelper.addVoting(mImei, mtypeid, articleid, state) ? 0 : 1, null);
	}
}
