/*
 * Fetches the expert sort list over HTTP and sends code 0 with the map, or code 1 with null when
 * nothing comes back.
 */
package com.Team.thread;

import android.os.Handler;

import com.Team.http.HttpHelper;
import com.calbedor.tools.android.BaseRunnable;

import java.util.Map;

public class loadBookListRunnable extends BaseRunnable{
	public loadBookListRunnable(Handler mHandler){
		super(mHandler);
	}
	@Override
	public void run() {
		Map<String,Object> data=HttpHelper.getExpertSort();
	    if(data!=null)sendMessage(0, data);
	    else  sendMessage(1, null);
		
	}

}
