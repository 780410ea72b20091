/*
 * Shows an incoming message both as a status bar notification and as a dialog, each leading to
 * TeamersEducation. onCreate reads the "message" extra and posts a notification with id 1 that
 * opens TeamersEducation when tapped. It then shows a dialog whose button opens the same screen,
 * finishes this one and cancels the notification. The static updateHandler is replaced on every
 * onCreate and lets other code cancel that notification by sending a message with what 0.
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

public class BDialogActivity extends Activity{
	
	private NotificationManager notificationManager;	/***通知管理器对象*/
	private Notification notification;	
	/**
	 * notify and cancel use the same id, so a new message replaces the previous notification
	 * instead of adding another.
	 */
	private static final int Id = 1;
	private String message ;
	private AlertDialog.Builder dialog = null;	/***提示对对象*/
	/**通过handler传递更新主界面的消息*/
	public static     UpdateHandler  updateHandler;
	/**
	 * Handles messages on the thread that created it, the main thread in onCreate; only what 0 is
	 * acted on.
	 */
	class UpdateHandler extends Handler//在此方法中进行UI组件更新
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what) 
			{
			case 0:	/**关闭通知*/
				notificationManager.cancel(Id);
				break;
			default:
				break;
			}
		}
	}

protected void onCreate(android.os.Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	message = getIntent().getStringExtra("message");
	updateHandler = new UpdateHandler();
	notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);	/**通过Context.getSystemService获得通知管理器*/
	notification = new Notification();		/***创建一个从一个新的通知对象*/
	notification.icon = R.drawable.logo;
	String tickerText = message;
	long when = System.currentTimeMillis();
	notification.icon = R.drawable.logo;
	notification.tickerText = tickerText;
	notification.when = when;
	/**设置通知属性*/
	notification.defaults |= Notification.DEFAULT_SOUND;
	/**设置为可清除*/
	notification.flags |= Notification.FLAG_AUTO_CANCEL;		
	// As an ongoing event the notification stays until it is tapped (auto-cancel) or cancelled by
	// id, as the dialog button and updateHandler do.
	notification.flags |= Notification.FLAG_ONGOING_EVENT; 
	/***创建RemoteView*/
	RemoteViews contentView = new RemoteViews(getPackageName(),R.layout.view);
	notification.contentView = contentView;
	/**设置通知点击后跳转到某个指定的Activity*/
	Intent intent = new Intent(this, TeamersEducation.class);	
	// Request code 1 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and updates it rather
	// than creating a new one each time.
	notification.contentIntent  = PendingIntent.getActivity(this,1,intent,PendingIntent.FLAG_UPDATE_CURRENT);
	notificationManager.notify(Id, notification);
	dialog = new AlertDialog.Builder(this);
	dialog.setIcon(R.drawable.logo)
	.setTitle("最新动态")
	.setMessage(message)
	.setPositiveButton("查看", new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog,int which)
		{
			Intent intent = new Intent(BDialogActivity.this,TeamersEducation.class);
			BDialogActivity.this.startActivity(intent);	  
			BDialogActivity.this.finish();
			dialog.cancel();
			notificationManager.cancel(Id);
		}
	})
	.create().show();
}
}
