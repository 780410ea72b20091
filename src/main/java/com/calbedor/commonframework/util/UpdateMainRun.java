/*
 * Runnable fed by a queue. addValue may be called from any thread, while run, on its own thread,
 * takes jobs one at a time and sends a HEAD request for each. setStop(true) ends the loop within
 * about a second.
 */
package com.calbedor.commonframework.util;

import android.content.Context;

import com.calbedor.tools.HttpUtility;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Worker of CommonKeeper: sends each queued job url as a HEAD request with the user agent. A job
 * queued while there was no network (type -1) is dropped. run() ends once stopped.
 */
public class UpdateMainRun implements Runnable {
	private String mUserAgent = null;
	private volatile boolean mStop = false;
	/**
	 * Each entry is {url String, network type Integer}; a blocking queue lets the producers and
	 * the worker thread share it.
	 */
	private LinkedBlockingQueue<Object[]> mJobs = new LinkedBlockingQueue<Object[]>();

	public UpdateMainRun(Context context) {
	}

	public void setUserAgent(String ua) {
		mUserAgent = ua;
	}

	public boolean isStop() {
		return mStop;
	}

	public void setStop(boolean stop) {
		mStop = stop;
	}

	public void addValue(String job, int netType) {
		mJobs.add(new Object[] { job, netType });
	}

	@Override
	public void run() {
		while (!mStop) {
			try {
				// The one-second timeout lets the loop recheck mStop even when no jobs arrive.
				Object[] job = mJobs.poll(1, TimeUnit.SECONDS);
				if (job == null || (Integer) job[1] == -1)
					continue;
				Map<String, String> heads = new HashMap<String, String>();
				heads.put("user-agent", mUserAgent);
				HttpUtility.httpHead((String) job[0], heads);
			} catch (InterruptedException e) {
				// An interrupt ends the worker at once, and any jobs still queued are dropped.
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
