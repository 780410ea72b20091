/*
 * Requests a list by name alone and reports code 0 with the map, or code 1 with null.
 */
package com.Team.thread;

import android.os.Handler;

import com.Team.http.HttpHelper;
import com.calbedor.tools.android.BaseRunnable;

import java.util.Map;

public class GetZXTPListRunnable extends BaseRunnable {
	private String name=null;

	public GetZXTPListRunnable(Handler mHandler,String name) {
		super(mHandler);
		this.name=name;
	}	
	public GetZXTPListRunnable(Handler mHandler) {
		super(mHandler);
	}

	@Override
	public void run() {
		// The title filter is always an empty string here, never null.
		Map<String,Object> data=HttpHelper.getWAPList(name,"");
		if(data!=null)
			sendMessage(0, data);
		else
			sendMessage(1, null);
	}

}
