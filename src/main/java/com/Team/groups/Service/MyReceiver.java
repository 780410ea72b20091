/*
 * Handles JPush broadcasts and acts on custom messages. A message is split on "|". Five or more
 * fields count as a chat message: nine or more are needed, otherwise it is dropped. A chat message
 * then becomes an online-status broadcast, a broadcast to the chat screen when the sender is
 * Globals.chatPerson, or a notification that opens ExpertContactActivity. Fewer fields count as an
 * article push with comma-separated parts. For these, getMessage fetches the article and copies
 * its fields into instance fields. Those fields then fill the SDialogActivity intent and a custom
 * notification that opens ArticleActivity.
 */
package com.Team.groups.Service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.Team.R;
import com.Team.activity.ArticleActivity;
import com.Team.activity.SDialogActivity;
import com.Team.contant.Globals;
import com.Team.http.HttpHelper;
import com.test.ExpertContactActivity;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

/**
 * 极光推送
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	private NotificationManager notificationManager;
	private Notification notification;

	/**
	 * Article notifications use this as both the notification id and the PendingIntent request
	 * code. Chat notifications use 10000 and 2, so the two kinds never replace each other.
	 */
	private static final int Id = 1;

	public static UpdateHandler updateHandler;
	private String title;
	private String content;
	private String time;
	private String author;
	private String pushMessage;

	private CustomPushNotificationBuilder builder = null;
	private String currentime;
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onReceive(Context context, Intent intent) {
		// The manager is looked up once and kept in the field for later calls on this receiver
		// instance.
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		notification = new Notification();

		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: "
				+ printBundle(bundle));

		notification = new Notification();
		notification.icon = R.drawable.logo; // Change an image as you want.
		String notificationtitle = "";
		// Used only for the time text shown in the custom notification layout.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis()); 

	    currentime = formatter.format(curDate);
		

		

		notification.icon = R.drawable.logo; // Change an image as you want.
		
		notification.tickerText = notificationtitle;
		
		// The |= operator adds sound and the two flags while keeping any bits already set.
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		RemoteViews remoteviews = new RemoteViews(context.getPackageName(),
		R.layout.customer_notitfication_layout_one); // Or whatever layout
		// your collapsed view is
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			String dangqunhuifu=bundle.getString(JPushInterface.EXTRA_MESSAGE);//获取聊天消息
			
			Log.i("接受到的push消息是（党群通）-------------------->", dangqunhuifu);//消息各字段以|分隔
			// split takes a regular expression, so the bar must be escaped. An unescaped "|"
			// matches the empty string and would split between every character.
			String[] markInfo =dangqunhuifu.split("\\|");
			// With "a|b|c|d|e|f|g|h|hi", nine fields make a chat message whose content is "hi".
			// Five to eight fields are logged and dropped. Fewer than five make an article push.
			if(markInfo.length>=5){//连接消息
				if(markInfo.length<9){
					Log.w(TAG, "incomplete chat message, fields: " + markInfo.length);
					return;
				}
				// Field 8 holds either the "IAmOnLine" status marker or the chat text itself.
				if("IAmOnLine".equals(markInfo[8].trim())){//设置发送消息的状态
					Intent _intent=new Intent();
					_intent.setAction("i_am_on_line");
					_intent.putExtra("_msg", "1");
					context.sendBroadcast(_intent);
				}else{
				 	String sendImei=markInfo[0];//发消息人的IMEI
					String sendPhone=markInfo[1];//发消息人的电话
					String RIMEI=markInfo[2];
					String chatId=markInfo[4];//聊天消息ID
					String showMsg=markInfo[8];//聊天内容
					System.out.println("sendPhone----->"+sendPhone+"\n chatperson------>"+Globals.chatPerson);
					// The sender's phone is matched against the person currently being chatted
					// with. A match sends the message straight to the open chat screen instead of
					// notifying.
					if(sendPhone.equals(Globals.chatPerson)){//如果此人现在正在与我聊天
						Intent _intent=new Intent();
						_intent.setAction("my_online_msg_receiver");
						_intent.putExtra("_msgId", chatId);
						_intent.putExtra("_sendImei", sendImei);
						_intent.putExtra("_sendPhone", sendPhone);
						_intent.putExtra("_sendContent", showMsg);
						context.sendBroadcast(_intent);
					}else{//如果不是正在与他人聊天
						Notification notify = new Notification(R.drawable.logo, "党群通在线消息",System.currentTimeMillis());  
						notify.defaults = Notification.DEFAULT_ALL;  
						notify.flags =Notification.FLAG_AUTO_CANCEL;
						//点击标题、内容之后要触发的事情。
						Intent notificaIntent=new Intent(context, ExpertContactActivity.class);
						notificaIntent.putExtra("_receivePushToChat", "true");
						notificaIntent.putExtra("_sendImei", sendImei);
						notificaIntent.putExtra("SImei", sendImei);
						notificaIntent.putExtra("RImei", RIMEI);
						notificaIntent.putExtra("_sendPhone", sendPhone);
						notificaIntent.putExtra("_msgContent", showMsg);
						// With request code 2 and FLAG_UPDATE_CURRENT, a later chat message
						// overwrites this intent's extras. Tapping then opens the most recent
						// sender.
						PendingIntent appIntent = PendingIntent.getActivity(context, 2, notificaIntent, PendingIntent.FLAG_UPDATE_CURRENT);  
						// recoverBuilder carries over the icon, ticker, defaults and flags set
						// above. The fixed id 10000 keeps a single chat notification that each new
						// message replaces.
						notify = Notification.Builder.recoverBuilder(context, notify).setContentTitle("党群通新消息").setContentText("").setContentIntent(appIntent).build();  
						notificationManager.notify(10000, notify);  
					}
				}
				
			}else{//推送消息
				/*
				 * 推送的内容以逗号分隔，第3项为标题，第4项为文章ID
				 */
				pushMessage = dangqunhuifu;
				// The push text is comma-separated, with the title at index 2 and the article id
				// at index 3. Fewer than four parts throw, and the catch ends handling silently.
				try {
					// getMessage must run first, because it fills title, content, time and author,
					// which are read on the following lines.
					if(getMessage(getArticleId(pushMessage))!=null){
						Intent _intent = new Intent(context,SDialogActivity.class);
						_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						_intent.putExtra("message", title);
						_intent.putExtra("content", content);
						_intent.putExtra("time", time);
						_intent.putExtra("athour", author);
						_intent.putExtra("articleid", getArticleId(pushMessage));
						context.startActivity(_intent);
					}else{//没有取到文章时不提示
						return;
					}
				} catch (java.lang.ArrayIndexOutOfBoundsException e) {
					return;
				}
				
				// The ticker and visible title come from part 2 of the push text, while the intent
				// extras carry the title fetched from the server.
				notification.tickerText = gettitle(bundle
				.getString(JPushInterface.EXTRA_MESSAGE));
				remoteviews.setTextViewText(R.id.m_title, gettitle(bundle
				.getString(JPushInterface.EXTRA_MESSAGE)));
				remoteviews.setTextViewText(R.id.time, currentime);
				
				notification.contentView = remoteviews;
				Intent notificationintent = new Intent(context,
				ArticleActivity.class);
				notificationintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				notificationintent.putExtra("title", title);
				notificationintent.putExtra("content", content);
				notificationintent.putExtra("time", time);
				notificationintent.putExtra("athour", author);
				notificationintent.putExtra("articleid", getArticleId(pushMessage));
				// Reusing Id with FLAG_UPDATE_CURRENT keeps one pending intent, so each new
				// article push replaces the previous notification and its extras.
				notification.contentIntent = PendingIntent.getActivity(context,
				Id, notificationintent, PendingIntent.FLAG_UPDATE_CURRENT);
				notificationManager.notify(Id, notification);
			}
		}


	}

	/**
	 * Only logs the standard notification title, alert and extras. It changes no state.
	 */
	private void receivingNotification(Context context, Bundle bundle) {
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		Log.d(TAG, " title : " + title);
		String message = bundle.getString(JPushInterface.EXTRA_ALERT);
		Log.d(TAG, "message : " + message);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		Log.d(TAG, "extras : " + extras);

	}

	/**
	 * This follows the same pattern as InfoReceiver: an empty list throws on get(0), the exception
	 * is caught and null is returned. Assigning articleid only changes the local parameter.
	 */
	public Map<String,Object> getMessage(String articleid){
	Map<String,Object> data = HttpHelper.getArticle(articleid);
	Map<String,Object> map;
	if(data!=null){
		map = null;
		try{
		List<Map<String,Object>> list =( List<Map<String,Object>>)data.get("item");
		if(list.size()>0){
			title=""+list.get(0).get("vcTitle");
			content=""+list.get(0).get("txtContent");
			author=""+list.get(0).get("vcAuthor");
			articleid = list.get(0).get("intId")+"";
			time = list.get(0).get("dtCreateTime")+"";
			}
		map = list.get(0);
	}catch (IndexOutOfBoundsException e){}
	}else{
		map = null;
	}
	return map;
	}
	
	public String getArticleId(String message){
		String [] data = message.split(",");
		// For "x,y,Title,42" this returns "42". A message with fewer than four parts throws
		// ArrayIndexOutOfBoundsException.
		return data[3];
	}

	public String gettitle(String message){
		String [] data = message.split(",");
		return data[2];
	}
	
	// 拼接所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Values are joined without keys or separators. Bundle.getString yields null for
		// non-String values, which appends the text "null".
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			sb.append(bundle.getString(key));
		}
		return sb.toString();

	}


	class UpdateHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 0 is handled. It cancels notification id 0, which differs from the ids 1
			// and 10000 used above.
			switch (msg.what) {
			case 0:
				notificationManager.cancel(0);
				break;
			}
		}

	}
}
