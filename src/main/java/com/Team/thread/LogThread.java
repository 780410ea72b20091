/*
 * Queues visit-log entries and, on its own thread, writes each one first to the local database and
 * then to the server. Callers add entries through addToLogQueue, and run takes them in arrival
 * order until stop() is called, which interrupts the waiting thread and closes the database.
 */
package com.Team.thread;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.Team.dao.DataBaseHelper;
import com.Team.http.HttpHelper;
import com.calbedor.tools.android.BaseRunnable;
import com.calbedor.tools.android.MyLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class LogThread extends BaseRunnable{
	DataBaseHelper db = null;
	private Context mContext = null;
	private BlockingQueue<Map<String, Object>> mQueue = null;//定义存储日志信息的队列
	private volatile Thread mThread = null;
	
	public LogThread(Context ct,Handler mHandler) {
		super(mHandler);
		mContext = ct;
		db = new DataBaseHelper(ct);//实例化存取日志信息的帮助类        
		// The capacity is 255; once the queue is full, put blocks the caller of addToLogQueue
		// until run takes an entry.
		mQueue = new ArrayBlockingQueue<Map<String, Object>>(255);//最多存储255个日志信息
		
	}
	
	public void addToLogQueue(String imei,String name,String uuid,String mark) {
		//检查要写入的日志信息是否完整
		if(imei ==null || imei.length()==0|| name==null || name.length()==0)
			return;
		
		Map<String,Object> data = new HashMap<String,Object>();
		data.put("imei", imei);
		data.put("name", name);
		// Null uuid and mark become empty strings so the toString calls in run cannot hit null.
		data.put("uuid", uuid==null?"":uuid);
		data.put("mark", mark==null?"" :mark);
		try {
			mQueue.put(data);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public synchronized void stop() {
		super.stop();
		if(mThread!=null)
			mThread.interrupt();
		db.close();
	}
	
	@Override
	public void run() {
		// The thread is recorded here so that stop(), called from another thread, can interrupt
		// the blocked take.
		mThread = Thread.currentThread();
		while(mStop==false)
		{
			try{
			// take waits until an entry arrives; stop() interrupts the wait, so the stop flag is
			// rechecked at once.
			Map<String,Object> data = mQueue.take();
			if(data==null)
			{
				SystemClock.sleep(5000);
				MyLog.d(TAG, "no queue!");
			}
			else
			{
				
				db.addVisitlogInfo
				(data.get("name").toString(),data.get("uuid").toString(),data.get("mark").toString());
				//把日志信息写入到服务端
				HttpHelper.addVisitLog
				(data.get("imei").toString(),data.get("name").toString(),data.get("uuid").toString(),data.get("mark").toString());
			}
			}catch(Exception e)
			{
				
			}
		}
	}

}
