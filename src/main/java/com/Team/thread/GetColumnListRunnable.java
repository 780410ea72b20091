/*
 * Requests a list by name and title through the two-argument getWAPList, reports code 0 with the
 * map or code 1 with null, and prints which case happened. The handler-only constructor leaves
 * name and title null.
 */
package com.Team.thread;

import android.os.Handler;

import com.Team.http.HttpHelper;
import com.calbedor.tools.android.BaseRunnable;

import java.util.Map;

public class GetColumnListRunnable extends BaseRunnable {
	private String name=null;
	private String title=null;
	public GetColumnListRunnable(Handler mHandler,String name,String title) {
		super(mHandler);
		System.out.println("GetColumnListRunnable================================");
		this.name=name;
		this.title=title;
	}	
	public GetColumnListRunnable(Handler mHandler) {
		super(mHandler);
	}

	@Override
	public void run() {
		Map<String,Object> data=HttpHelper.getWAPList(name,title);
		if(data!=null)
		{
			System.out.println("data!=null");
		sendMessage(0, data);
		}
		else {
			System.out.println("data==null");
			sendMessage(1, null);
		}
			
	}

}
