package com.calvivio.zndx;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 短信服务
 * MessageStatusReceiver hands it the message status intents ("zndx.from", "uristr", "result").
 */
public class ZndxMessageService extends Service {
	/** 同步标志: 0 空闲, 1/2 一种请求进行中, 3 两种请求进行中 (see ContactsList.setSyncFlag) */
	public static int syncFlag = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
