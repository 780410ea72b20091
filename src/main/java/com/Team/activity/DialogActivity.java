/*
 * Shows a pushed message to the user twice: as a status-bar notification and as an alert dialog.
 * Both carry the "message" intent extra, and both lead to TeamersEducation. The static
 * updateHandler lets other code remove the notification by sending a message whose what is 0.
 * Every notify and cancel call uses the same Id.
 */
package com.Team.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.Team.R;

public class DialogActivity  extends Activity 
{	
	private AlertDialog.Builder dialog = null;
	private Notification notification;//消息弹出框
	private NotificationManager notificationManager;//获得系统的NOTIFICATION_SERVICE服务，进行交互
	/**
	 * Every notify and cancel call here goes through this one constant, so the cancel calls in the
	 * dialog button and in UpdateHandler remove exactly the notification posted in onCreate.
	 */
	private static final int Id = 1;//通知ID，up用于标识什么应用。
	private String message;
	/**
	 * This is static so that other classes can post to it. It is reassigned on every onCreate, so
	 * it always points at the handler of the most recently created instance.
	 */
	public static UpdateHandler updateHandler;// 声明公共的Handler
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		// getStringExtra returns null when the extra is absent, and that null then becomes both
		// the ticker text and the dialog message.
		this.message = (getIntent().getStringExtra("message"));
		updateHandler = new UpdateHandler();// 创建Handler
		
		String ns = Context.NOTIFICATION_SERVICE;//获得系统的服务
		notificationManager= (NotificationManager)getSystemService(ns);
		notification = new Notification();		
		notification.icon = R.drawable.logo;//消息栏的状态图标
		CharSequence tickerText = this.message;//获得消息内容
		long when = System.currentTimeMillis();
		notification.icon = R.drawable.logo;
		notification.tickerText = tickerText;
		notification.when = when;		
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |=Notification.FLAG_AUTO_CANCEL;
		// FLAG_ONGOING_EVENT keeps the user from swiping the entry away, so removing it depends on
		// the cancel(Id) calls below and in UpdateHandler.
		notification.flags |=Notification.FLAG_ONGOING_EVENT;  //长时间的消息
		// The collapsed notification is drawn from the R.layout.view layout, not from a title and
		// text.
		RemoteViews contentView = new RemoteViews(this.getPackageName(),R.layout.view);	
		notification.contentView = contentView;
		Intent notificationIntent = new Intent(DialogActivity.this, TeamersEducation.class);
		//当前要启动哪个Activity的Intent信息
		notification.contentIntent = PendingIntent.getActivity(this, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		notificationManager.notify(Id, notification);
		
		// No setContentView is called, so this dialog is the only visible content of the activity.
		this.dialog = new AlertDialog.Builder(this);					
		dialog.setIcon(R.drawable.logo)
		.setTitle("最新消息")
		.setMessage(this.message)
		.setPositiveButton("查看", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog,int which) 
			{
				Intent intent=new Intent(DialogActivity.this,TeamersEducation.class);
				
				startActivity(intent);
				// The target is started first, then this activity finishes, the dialog closes, and
				// last the notification is removed.
				finish();
				dialog.cancel();
				notificationManager.cancel(Id);
			}
		}).create().show();
		
	}
	/**
	 * Only what == 0 has an effect, and it cancels the notification. Any other what value falls
	 * through and does nothing.
	 */
	class UpdateHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				notificationManager.cancel(Id);
		     			
			}
			}
		}
	}
}
