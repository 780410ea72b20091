/*
 * Requests vote data for an article id with the given count and moveF values, and reports code 0
 * with the map, or code 1 with null. The user id is read from UserInfo when run executes and
 * turned into text by appending an empty string.
 */
package com.Team.thread;

import android.os.Handler;

import com.Team.groups.Userinfo.UserInfo;
import com.Team.http.HttpHelper;
import com.calbedor.tools.android.BaseRunnable;

import java.util.Map;

public class LoadVoteRunnable extends BaseRunnable {

	

	private String  articleid=null;
	private String count=null;
	private String moveF=null;
	
	public LoadVoteRunnable(Handler mHandler,String  articleid,String count ,String moveF) {
		super(mHandler);
		this.articleid=articleid;
		this.count=count;
		this.moveF=moveF;
	}
public LoadVoteRunnable(Handler mHandler) {
		super(mHandler);
	}	
	
	@Override
	public void run() {
			Map<String,Object> data=HttpHelper.getVote(UserInfo.getIMEI()+"",articleid,count,moveF);	
			if(data!=null)
				sendMessage(0, data);
			else  {
				sendMessage(1, null);
			}
		}

}
