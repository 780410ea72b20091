/*
 * Application subclass that, on process start, turns on JPush debug logging and then initializes
 * JPush with this application.
 */
package com.Team.activity;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class DqtApplication extends Application {

	  private static final String TAG = "ExampleApplication";

	  @Override
	  public void onCreate() {
	    Log.d(TAG, "onCreate");
	    super.onCreate();

	    JPushInterface.setDebugMode(true);
	    JPushInterface.init(this);
	  }
}
