package com.calbedor.tools.android;

import android.os.Handler;

/**
 * A job run on its own thread that reports to a Handler. After stop(), or without a handler,
 * sendMessage posts nothing.
 */
public abstract class BaseRunnable implements Runnable {
	protected String TAG = getClass().getSimpleName();
	protected volatile boolean mStop = false;
	private Handler mHandler = null;

	public BaseRunnable(Handler handler) {
		mHandler = handler;
	}

	protected void sendMessage(int what, Object obj) {
		if (mStop || mHandler == null)
			return;
		mHandler.sendMessage(mHandler.obtainMessage(what, obj));
	}

	public synchronized void stop() {
		mStop = true;
	}
}
