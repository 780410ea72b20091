package com.calbedor.tools.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads an install package into a folder while showing its progress, then hands it to the
 * package installer. stop() cancels the download and drops the part already written.
 */
public class ProgressBarDialog extends ProgressDialog {
	private String mUrl = null;
	private File mSaveFile = null;
	private volatile boolean mStop = false;

	public ProgressBarDialog(Context context) {
		super(context);
	}

	/**
	 * The file is named after the url's last part, e.g. ".../app.apk" gives savePath + "app.apk".
	 */
	public void initDown(String url, String savePath) {
		mUrl = url;
		mSaveFile = new File(savePath, url.substring(url.lastIndexOf('/') + 1));
		mStop = false;
	}

	public void Start() {
		new Thread() {
			@Override
			public void run() {
				try {
					URLConnection conn = new URL(mUrl).openConnection();
					setMax(Math.max(conn.getContentLength(), 0));
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(mSaveFile);
					try {
						byte[] buf = new byte[8192];
						int n, done = 0;
						while (!mStop && (n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							setProgress(done += n);
						}
					} finally {
						out.close();
						in.close();
					}
					if (mStop) {
						mSaveFile.delete();
						return;
					}
					dismiss();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(mSaveFile), "application/vnd.android.package-archive");
					getContext().startActivity(intent);
				} catch (IOException e) {
					e.printStackTrace();
					mSaveFile.delete();
					dismiss();
				}
			}
		}.start();
	}

	public void stop() {
		mStop = true;
	}
}
