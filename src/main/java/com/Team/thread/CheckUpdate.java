/*
 * Sends the device id and version to the server's version check on a worker thread and reports
 * code 0 with the reply map, or code 1 with null. The one-argument constructor leaves both values
 * null, and they are sent as null.
 */
package com.Team.thread;

import android.os.Handler;

import com.Team.http.HttpHelper;
import com.calbedor.tools.android.BaseRunnable;
import com.calbedor.tools.android.MyLog;

import java.util.Map;

public class CheckUpdate extends BaseRunnable{
	
	private String Imei = null;
	private String Version = null;
	public CheckUpdate(Handler hand){
		super(hand);
	}
	public CheckUpdate(Handler hand,String Imei,String Version){
		super(hand);
		this.Imei = Imei;
		this.Version = Version;
	}
	@Override
	public void run() {
		Map<String,Object> dt = HttpHelper.CheckVersion(Imei,Version);
		MyLog.d("test","data------->"+dt);
		if(dt!=null)
		sendMessage(0, dt);
		else 
			sendMessage(1, null);
		}

}
