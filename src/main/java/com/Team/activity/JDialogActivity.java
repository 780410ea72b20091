/*
 * Turns a "message" intent extra into both a status-bar notification and an alert dialog. onCreate
 * posts the notification under id 1 with sound, auto-cancel and ongoing flags, a custom view
 * layout, and a pending intent that opens JingChuTeamDesign. The dialog's 查看 button opens the same
 * screen, finishes this activity and cancels the notification. The static updateHandler lets other
 * code cancel the notification by sending a message whose what is 0.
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

public class JDialogActivity extends Activity {
	private AlertDialog.Builder dialog = null;
	private NotificationManager notificationManager;
	private Notification notification;
	  private static final int Id=1;
	  // 定义事件消息
	  public static UpdateHandler updateHandler;
	  private String message;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
     
		message=getIntent().getStringExtra("message");
		updateHandler = new UpdateHandler();
	    // 实例化通知管理器、通知
		 String service = Context.NOTIFICATION_SERVICE;
	    notificationManager = (NotificationManager) this.getSystemService(service);
	    notification = new Notification();
	    notification.icon = R.drawable.logo;
	    String tickerText = message;
	    long when = System.currentTimeMillis();
	    // 实例化通知
	    notification.icon = R.drawable.logo;
	    notification.tickerText =  tickerText;
	    notification.when = when;
	    notification.defaults |= Notification.DEFAULT_SOUND;
	    notification.flags |= Notification.FLAG_AUTO_CANCEL;
	    notification.flags |= Notification.FLAG_ONGOING_EVENT;
	    // 定义通知的组件
	    RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.view);
	    notification.contentView = contentView;
	    // 点击通知时打开JingChuTeamDesign
	    Intent intent = new Intent(this, JingChuTeamDesign.class);
	    // 转移消息
		  notification.contentIntent = PendingIntent.getActivity(this, Id,
							intent, PendingIntent.FLAG_UPDATE_CURRENT);
		  notificationManager.notify(Id, notification);
		dialog = new AlertDialog.Builder(this);
		dialog.setIcon(R.drawable.logo).setTitle("最新公告").setMessage(message).setPositiveButton("查看", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(JDialogActivity.this, JingChuTeamDesign.class);
				startActivity(intent);
				finish();
				dialog.cancel();
				 notificationManager.cancel(Id);
			}
		}).create().show();
	}
	class UpdateHandler extends Handler {
	    public void handleMessage(Message msg) {
	      super.handleMessage(msg);
	      switch (msg.what) {
	        case 0:
	          // Only what 0 is handled; other messages are ignored.
	          notificationManager.cancel(Id);
	      }
	    }
	  }
}
