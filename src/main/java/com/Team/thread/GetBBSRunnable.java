/*
 * Fetches the comment data for one article id and sends code 0 with the map, or code 1 with null;
 * the handler-only constructor leaves the id null.
 */
package com.Team.thread;

import android.os.Handler;

import com.Team.http.HttpHelper;
import com.calbedor.tools.android.BaseRunnable;

import java.util.Map;

public class GetBBSRunnable extends BaseRunnable{
	private String articleid=null;
	public GetBBSRunnable(Handler mHandler,String articleid) {
		super(mHandler);
		this.articleid = articleid;
	}
	public GetBBSRunnable(Handler mHandler) {
		super(mHandler);
	}	
	
	@Override
	public void run() {
			Map<String,Object> data=HttpHelper.getBBS(articleid);
			if(data!=null)
			sendMessage(0, data);
			else  sendMessage(1, null);
		}
	}
