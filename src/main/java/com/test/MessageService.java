/*
 * Service whose onBind returns null, so clients cannot bind to it.
 */
package com.test;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MessageService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
