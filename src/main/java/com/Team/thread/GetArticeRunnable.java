/*
 * Requests an article list filtered by name, title and city, and reports code 0 with the map, or
 * code 1 with null when the request yields nothing. With the handler-only constructor all three
 * filters stay null and are passed as null.
 */
package com.Team.thread;

import android.os.Handler;

import com.Team.http.HttpHelper;
import com.calbedor.tools.android.BaseRunnable;

import java.util.Map;

//获得文章
public class GetArticeRunnable extends BaseRunnable {
	private String name=null;
	private String title=null;
	private String city =null;
	public GetArticeRunnable(Handler mHandler,String name,String title,String city) {
		super(mHandler);
		this.name=name;
		this.title=title;
		this.city=city;
	}	
	public GetArticeRunnable(Handler mHandler) {
		super(mHandler);
	}

	@Override
	public void run() {
		System.out.println("name====>"+name);
		System.out.println("title===>"+title);
		System.out.println("city===>"+city);
		Map<String,Object> data=HttpHelper.getWAPList(name,title,city);
		if(data!=null)
			sendMessage(0, data);
		else
			sendMessage(1, null);
	}
}
