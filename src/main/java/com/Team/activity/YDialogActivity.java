/*
 * Announces the text from the "message" extra in two ways: a notification with a custom layout
 * that opens TeamersEducation when tapped, and a dialog whose "查看" button opens the same screen,
 * finishes this activity and cancels the notification. The id 1 ties the notify call to both
 * cancel calls. onCreate also publishes a new UpdateHandler in the static updateHandler field, so
 * other code can remove the notification by sending it a message with what 0.
 */
package com.Team.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.Team.R;

public class YDialogActivity extends Activity {
	private static final int Id = 1;
	private Notification notification;
	private NotificationManager notificationManager;
	public static UpdateHandler updateHandler;
	private String message;
	private AlertDialog.Builder dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		message = getIntent().getStringExtra("message");
		updateHandler = new UpdateHandler();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		notification = new Notification();
		notification.icon = R.drawable.logo;
		CharSequence tickerText = message;
		long when = System.currentTimeMillis();
		// 设置相关属性，可参看javadoc
		notification.icon = R.drawable.logo;
		notification.tickerText = tickerText;
		notification.when = when;
		// Sound is OR-ed into the defaults; the ongoing flag keeps the entry from being swiped
		// away, while auto-cancel removes it once tapped.
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.view);
		notification.contentView = contentView;
		Intent notificationIntent = new Intent(this, TeamersEducation.class);
		// Request code 1 with FLAG_UPDATE_CURRENT reuses a matching pending intent and replaces
		// its extras.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		notificationManager.notify(Id, notification);
		dialog = new AlertDialog.Builder(this);
		dialog.setIcon(R.drawable.logo).setTitle("最新动态").setMessage(message).setPositiveButton("查看", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(YDialogActivity.this, TeamersEducation.class);
				YDialogActivity.this.startActivity(intent);
				YDialogActivity.this.finish();
				dialog.cancel();
				notificationManager.cancel(Id);
			}
		}).create().show();

	}

	class UpdateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 0 cancels the notification; any other code is ignored.
			switch (msg.what) {
			case 0:
				notificationManager.cancel(Id);
				break;

			default:
				break;
			}
		}
	}
}
