/*
 * Records microphone audio as AMR-NB to team/audio<current millis>.amr in external storage,
 * starting the recorder as soon as the service is created. onStartCommand then starts a loop on
 * the main-thread Handler that broadcasts a "record" intent with the latest peak amplitude every
 * 60 ms. onDestroy stops and releases the recorder, then either deletes the file or broadcasts
 * "record.done" with its path and length. The loop and onDestroy share isRunning and
 * mediaRecorder, and these fields are how the loop learns to stop.
 */
package com.test;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.Team.utils.Util;

import java.io.File;
import java.io.IOException;

public class RecordService extends Service {
    private MediaRecorder mediaRecorder;
    String source;

    long startTime;
    long endTime;
    boolean isRunning;
    Handler handler = new Handler();
    int sound;

    Runnable runnable = new Runnable() {

	@Override
	public void run() {
	    System.out.println("5555555555");
	    // The next run is queued before the amplitude is read, so the loop lasts as long as
	    // isRunning holds. A null recorder clears isRunning, so the chain ends after at most one
	    // more run.
	    if (isRunning) {
		System.out.println("11111111");
		handler.postDelayed(runnable, 60);
		System.out.println("444444444");
	    }
	    if (mediaRecorder == null) {
		System.out.println("22222222");
		isRunning = false;
	    } else {
		// getMaxAmplitude returns the peak since the previous call, so each broadcast covers
		// roughly the last 60 ms.
		sound = mediaRecorder.getMaxAmplitude();
		Intent it = new Intent();
		it.setAction("record");
		it.putExtra("sound", sound);
		sendBroadcast(it);
	    }
	}
    };

    @Override
    public IBinder onBind(Intent intent) {
	return null;
    }

    @Override
    public void onCreate() {
	super.onCreate();
	File destDir = new File(Util.getSDcard(), "team");
	if (!destDir.exists()) {
	    destDir.mkdirs();
	}
	long now = System.currentTimeMillis();
	File out = new File(Environment.getExternalStorageDirectory()
		.getAbsolutePath(), "team/audio" + now + ".amr");

	mediaRecorder = new MediaRecorder();
	// 这里指定音频源，声音来源为麦克风
	source = out.getPath();
	// Each setup call catches its own IllegalStateException, so a failing step is only logged and
	// the later steps still run. Such a failure surfaces in onDestroy, where stop() throws.
	try {
	    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	} catch (IllegalStateException e) {
	    e.printStackTrace();
	}
	// 这里设置输出格式
	try {
	    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
	} catch (IllegalStateException e) {
	    e.printStackTrace();
	}
	// 这里设置音频编码
	try {
	    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	} catch (IllegalStateException e) {
	    e.printStackTrace();
	}
	// 如果你想要自定义录音后音频文件的保存路径，请在这里指定
	try {
	    mediaRecorder.setOutputFile(source);
	} catch (IllegalStateException e) {
	    e.printStackTrace();
	}

	try {
	    mediaRecorder.prepare();
	} catch (IllegalStateException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	}

	try {
	    mediaRecorder.start();
	} catch (IllegalStateException e) {
	    e.printStackTrace();
	}

	startTime = System.currentTimeMillis();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
	isRunning = true;
	System.out.println("333333");
	handler.post(runnable);
	System.out.println("6666666666");
	sound = 0;
	return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
	System.out.println("onDestroy======================1");
	super.onDestroy();
	isRunning = false;
	endTime = System.currentTimeMillis();
	// stop() fails when nothing was recorded: too soon after start, or prepare or start failed
	boolean recorded = true;
	try {
	    mediaRecorder.stop();
	} catch (RuntimeException e) {
	    e.printStackTrace();
	    recorded = false;
	}
	if (mediaRecorder != null) {
	    mediaRecorder.release();
	}
	File file = new File(source);
	// Recordings under 1000 ms, or with nothing recorded, are deleted without any broadcast.
	// Otherwise "record.done" carries the path and an mm:ss length, so 65000 ms gives "01:05".
	int time = (int) (endTime - startTime);
	if (time < 1000 || !recorded) {
	    System.out.println("onDestroy======================2");
	    file.delete();
	} else {
	    System.out.println("onDestroy======================3");
	    Intent intent = new Intent();
	    intent.setAction("record.done");
	    intent.putExtra("source", source);
	    intent.putExtra("time", TimeChange.toTimeString(time));
	    sendBroadcast(intent);
	}
	// Clearing the field lets a run that is still queued see null and end the loop.
	mediaRecorder = null;
    }

}
