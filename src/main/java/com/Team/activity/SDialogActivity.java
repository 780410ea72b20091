/*
 * Shows a notice as a modal dialog over a full-screen activity, with the text and article details
 * taken from the launching intent. Reading now opens ArticleActivity with those details, cancels
 * the notification with id Id and records a visit under the same title prefix; reading later just
 * closes the activity. A Notification object is prepared in onCreate, and the static updateHandler
 * lets other code post message 0 to cancel that same notification.
 */
package com.Team.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.Team.R;
import com.Team.http.HttpHelper;
import com.calbedor.tools.android.MyLog;

public class SDialogActivity extends CBaseActivity {
	private static final int SHOW_NOTICE_DIALOG = 0;
	/**
	 * Reassigned by each onCreate, so it refers to the handler of the last instance created.
	 */
	public static UpdateHandler updateHandler;
	private String hdyd_title;
	private String hdyd_content;
	private String hdyd_time;
	private String hdyd_acthor;
	private Notification notification;
	private NotificationManager notificationManager;
	/**
	 * Notification id shared by the positive button and UpdateHandler when cancelling.
	 */
	private static final int Id = 1;
	private String articleid;
	private String message;
	private String imei;
	private android.app.AlertDialog.Builder dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		message = getIntent().getStringExtra("message");
		hdyd_content = getIntent().getStringExtra("content");
		hdyd_time = getIntent().getStringExtra("time");
		hdyd_acthor = getIntent().getStringExtra("athour");
		articleid = getIntent().getStringExtra("articleid");
		updateHandler = new UpdateHandler();
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The IMEI read here is sent with the visit log when the article is opened.
		imei = tm.getDeviceId();

		MyLog.d("log", "最新通知");
		mActivityTitle = "党建管理>" + message;

		String ns = Context.NOTIFICATION_SERVICE;
		this.notificationManager = (NotificationManager) getSystemService(ns);
		this.notification = new Notification();
		this.notification.icon = R.drawable.logo;

		CharSequence tickerText = this.message;
		long when = System.currentTimeMillis();

		this.notification.icon = R.drawable.logo;
		this.notification.tickerText = tickerText;
		this.notification.when = when;

		// Plays the default sound; auto-cancel and ongoing are both set, and the custom layout
		// below replaces the standard content.
		this.notification.defaults |= Notification.DEFAULT_SOUND;
		this.notification.flags |= Notification.FLAG_AUTO_CANCEL;
		this.notification.flags |= Notification.FLAG_ONGOING_EVENT;
		RemoteViews contentView = new RemoteViews(this.getPackageName(),
				R.layout.view);
		this.notification.contentView = contentView;
		// No layout is set for the activity itself, so the dialog built in onCreateDialog is the
		// only visible content.
		showDialog(SHOW_NOTICE_DIALOG);
	}

	@Override
	protected void onDestroy() {
		this.finish();
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Returned unchanged for any id other than SHOW_NOTICE_DIALOG.
		Dialog dialog = new Dialog(this, R.style.PopupDialog);

		switch (id) {
		case SHOW_NOTICE_DIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.logo)
					.setTitle("最新通知")
					.setMessage(this.message)
					.setNegativeButton("稍后查看",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface,
										int which) {
									finish();
								}
							})
					.setPositiveButton("立即查看",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											SDialogActivity.this,
											ArticleActivity.class);
									intent.putExtra("content", hdyd_content);
									intent.putExtra("time", hdyd_time);
									intent.putExtra("athour", hdyd_acthor);
									intent.putExtra("articleid", articleid);
									intent.putExtra("title", message);
									startActivity(intent);
									// The activity is finished before the notification is
									// cancelled and the visit is logged; the logged title uses the
									// same prefix as mActivityTitle.
									finish();
									notificationManager.cancel(Id);
									HttpHelper.addVisitLog(imei, "党建管理>"
											+ message, "", "");
								}
							})
					// 对话框中按键的监听
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							// 返回true表示是自行处理按键事件，系统不默认处理，false表示系统自动默认对此keyCode的处理
							boolean consumed = false;
							// Swallowing Back keeps the dialog open, so the notice can be left
							// only through one of its two buttons.
							switch (keyCode) {
							case KeyEvent.KEYCODE_BACK:
								// 截取Back键，不作处理
								consumed = true;
								break;
							default:
								consumed = false;
								break;
							}
							return consumed;
						}
					});

			dialog = builder.create();
			break;
		}
		return dialog;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Overwrites the title, content, time and author fields from the given intent and echoes them
	 * to standard output.
	 */
	public void getintent(Intent intent) {
		this.hdyd_title = intent.getStringExtra("message");
		this.hdyd_content = intent.getStringExtra("content");
		this.hdyd_time = intent.getStringExtra("time");
		this.hdyd_acthor = intent.getStringExtra("acthor");
		System.out.println("title=>" + this.hdyd_title);
		System.out.println("content=>" + this.hdyd_content);
		System.out.println("time=>" + this.hdyd_time);
		System.out.println("acthor=>" + this.hdyd_acthor);
	}

	public void onBackPressed() {
		this.finish();
		super.onBackPressed();
	}

	class UpdateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 removes the notification; other what values are ignored.
			switch (msg.what) {
			case 0:
				notificationManager.cancel(Id);
				break;
			}
		}
	}
}
