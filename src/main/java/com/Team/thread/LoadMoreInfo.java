/*
 * Requests more entries for an article id with the given count and moveF values, and reports code
 * 0 with the map, or code 1 with null. The user id comes from UserInfo when run executes, not from
 * the constructor.
 */
package com.Team.thread;

import android.os.Handler;

import com.Team.groups.Userinfo.UserInfo;
import com.Team.http.HttpHelper;
import com.calbedor.tools.android.BaseRunnable;

import java.util.Map;

public class LoadMoreInfo  extends  BaseRunnable  {

	
	private String articleid=null;
	private String count=null;
	private String moveF=null;
	
	public LoadMoreInfo (Handler mHandler,String articleid,String count ,String moveF) {
		super(mHandler);
		this.articleid=articleid;
		this.count=count;
		this.moveF=moveF;
	}
	public LoadMoreInfo (Handler mHandler) {
		super(mHandler);
	}	
	
	@Override
	public void run() {
			Map<String,Object> data=HttpHelper.getMoreInfo(UserInfo.getIMEI()+"",articleid,count,moveF);
			if(data!=null)
				sendMessage(0, data);
			else  {
				sendMessage(1, null);
			}
		}
}
