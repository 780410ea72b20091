/*
 * A Runnable that ignores its handler and does nothing when run.
 */
package com.Team.thread;

import android.os.Handler;

public class SeachBookThread implements Runnable {//搜索图书的线程

	public SeachBookThread(Handler hand){
	}
	@Override
	public void run() {
	}

}
