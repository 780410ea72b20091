/*
 * Keeps one process-wide logger that owns a LogThread running on its own thread. newInstance
 * builds it once, addLog forwards entries tagged with the device id, and dispose stops the thread
 * and clears the instance so that the next newInstance starts a fresh one. Entries sent before
 * newInstance or after dispose are dropped.
 */
package com.Team.thread;

import android.content.Context;

import com.calbedor.tools.android.CommonHelper;
import com.calbedor.tools.android.MyLog;

public class LogHelper {
	static String TAG="LogThread";
	static LogHelper loghelper=null;//定义此类是为其变成单例模式
	String imei=null;//用户id
	public LogThread mLogThread =null;//定义日志队列程序
	Context context;
	private LogHelper(Context ct){
		context=ct;
		this.imei=CommonHelper.getMidNotSecret(ct);//取出用户唯一id
		mLogThread = new LogThread(ct,null);
		Thread mThread = new Thread(mLogThread);
		mThread.start();
	}
	public static LogHelper newInstance(Context ct){
		if(loghelper==null)
			loghelper=new LogHelper(ct);
		return loghelper;
	}
	public void close(){
		if(mLogThread!=null){
			mLogThread.stop();//摧毁日志程序
			mLogThread = null;
		}
	}
	public void addToLogQueue(String name,String uuid,String mark){
		// After close the thread field is null, so entries are silently ignored.
		if(mLogThread!=null){
			mLogThread.addToLogQueue(imei, name, uuid, mark);
		}
	}
	public static void addLog(String name,String uuid,String mark){
		if(loghelper!=null){
			loghelper.addToLogQueue(name, uuid,mark);//把日志信息插入到队列中
			MyLog.d("log","信息是"+name+"标记是"+uuid);
		}
		else System.out.println("loghelper==null");
	}
	public static void dispose(){
		if(loghelper!=null){
			System.out.println("loghelper==dispose");
			loghelper.close();
			loghelper=null;
		}
	}
}
