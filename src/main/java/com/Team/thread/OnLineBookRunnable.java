/*
 * Loads a book list: state "2" searches by content and state "1" lists by type id. It then sends
 * code 0 with the map, or code 1 with null.
 */
package com.Team.thread;

import android.os.Handler;

import com.Team.http.HttpHelper;
import com.calbedor.tools.android.BaseRunnable;

import java.util.Map;

public class OnLineBookRunnable extends BaseRunnable{
	private String typeid=null;
	private Map<String,Object>data;
	private String content=null;
	private String state=null;
	public OnLineBookRunnable(Handler hand,String typeid,String state,String content){
		super(hand);
		this.typeid=typeid;
		this.content=content;
		this.state=state;
	}

	@Override
	public void run() {
		// state must not be null; any other value leaves data unchanged, which is null on a first
		// run.
		if(state.equals("2")){
			data=HttpHelper.searchbooklist(content);
			
		}
		else if(state.equals("1")){
			data=HttpHelper.getbooklist(typeid);
		}
	
		if(data!=null)
			sendMessage(0, data);
		else sendMessage(1, null);
	}
}
