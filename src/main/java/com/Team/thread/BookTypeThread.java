/*
 * Fetches the book types over HTTP on a worker thread, sending code 0 with the map, or code 1 with
 * null when nothing comes back.
 */
package com.Team.thread;

import android.os.Handler;

import com.Team.http.HttpHelper;
import com.calbedor.tools.android.BaseRunnable;

import java.util.Map;

//获取图书类型的线程
public class BookTypeThread extends BaseRunnable{
	public BookTypeThread(Handler hand){
		super(hand);
	}
	@Override
	public void run() {
		Map<String,Object> data=HttpHelper.getbooktype();
		if(data!=null)
			sendMessage(0, data);
		else 
			sendMessage(1, null);
	}

}
