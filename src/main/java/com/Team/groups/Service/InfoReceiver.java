/*
 * Decides on each broadcast whether to show a dialog for a newer community forum message.
 * onReceive copies Globals.IMEI, then calls getTime, which fetches the server's latest message
 * time and stores it in sqlt_time and hdyd_time. It compares that time with the one saved in the
 * "sqlt" preferences. If the server's time is newer, it saves it, calls getSQLTMessage to load the
 * latest article for the user's city (found through getUserCity) and opens SDialogActivity. The
 * methods pass results through instance fields, so they must be called in this order.
 */
package com.Team.groups.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.Team.activity.SDialogActivity;
import com.Team.contant.Globals;
import com.Team.http.HttpHelper;
import com.calbedor.tools.android.MyLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class InfoReceiver extends BroadcastReceiver {
	private String TAG = "sqlt";
	private String sqlt_time = "";
	private String sqlt_title = "";
	private String imei;
	private String hdyd_time = "";
	private String hdyd_title="";
	private String hdyd_content="";
	private String hdyd_vcAuthor="";
	private String articleid;
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG,"接收广播");
		// The IMEI is copied first because getTime and getUserCity both read this field.
		imei = Globals.IMEI;
		
		// getTime returns non-null only when the server list has an entry, and it fills sqlt_time
		// as a side effect.
		if(getTime(context)!=null){
			SharedPreferences sharetimes = context.getSharedPreferences("sqlt", Context.MODE_PRIVATE);
			String p_time = sharetimes.getString("time", "");
			// Both strings are parsed into milliseconds so they compare as instants. On the first
			// run getTime has just stored the server time, so both values are equal and no dialog
			// is shown.
			long dp_time = Date.parse(p_time);
			long sq_time = Date.parse(sqlt_time);
			Log.d(TAG,"服务器数据"+sq_time);
			Log.d(TAG,"客户端数据"+dp_time);
			// Only a strictly newer server time triggers the dialog. An equal time means the
			// message was already seen.
			if(sq_time>dp_time){
				SharedPreferences share_sqlt_title = context.getSharedPreferences("sqlt", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = share_sqlt_title.edit();
				// The new time is saved before the article fetch, so the same message time never
				// triggers again, even when the fetch returns null.
				editor.putString("time", sqlt_time);//保存社区论坛的消息时间
				editor.commit();
				
				if(getSQLTMessage(context)!=null){
				Intent _intent =new Intent(context,SDialogActivity.class);
				_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				_intent.putExtra("message", sqlt_title);
				_intent.putExtra("content", hdyd_content);
				_intent.putExtra("time", hdyd_time);
				_intent.putExtra("athour", hdyd_vcAuthor);
				_intent.putExtra("articleid", articleid);
				context.startActivity(_intent);
				}
			}
		}

	}
	//获取最新一条社区论坛消息，没有时返回null
	public Map<String,Object> getSQLTMessage(Context context){
		// The city becomes the search keyword. It is null when user info could not be fetched or
		// had no entries.
		String keyString = getUserCity(context);
		Map<String,Object> data = HttpHelper.getNew_info("社区论坛", "", keyString);
		Map<String,Object> map;
		if(data!=null){
			map = null;
			try{
		// With an empty list the fields keep their old values, list.get(0) below throws, the catch
		// swallows the exception and null is returned.
		List<Map<String,Object>> list =( List<Map<String,Object>>)data.get("item");
		if(list.size()>0){
			sqlt_title=""+list.get(0).get("vcTitle");
			hdyd_content=""+list.get(0).get("txtContent");
			hdyd_vcAuthor=""+list.get(0).get("vcAuthor");
			articleid = list.get(0).get("intId")+"";
			Log.i(TAG, "文章ID是"+articleid);
			Log.i(TAG,"第二次服务器时间"+sqlt_time);
			Log.i(TAG,"社区论坛消息是"+list.get(0).get("vcTitle"));
		}
		map = list.get(0);
		}catch (IndexOutOfBoundsException e){}
		}else{
			map = null;
		}
		return map;
	}
	
	//获得用户所在城市，作为查询关键字
	public String getUserCity(final Context context){
		// A city entry that is missing still produces the text "null", because "" + null
		// concatenates that word. A null key comes only from a null response or an empty list.
		Map<String,Object> map = HttpHelper.getUserInfo(imei);
		String key= null;
		if(map!=null){
		List<Map<String,Object>> list =( List<Map<String,Object>>)map.get("item");
		if(list.size()>0)
		key = ""+list.get(0).get("city");
		}
		return key;
	}
	//提取服务器的消息时间的方法
	public String getTime(final Context context){
		Map<String,Object> map = HttpHelper.getTime(imei);
		String key= null;
		if(map!=null){
		List<Map<String,Object>> list =( List<Map<String,Object>>)map.get("item");
		
		SharedPreferences share = context.getSharedPreferences("sqlt", Context.MODE_PRIVATE);
		// The "isFirst" flag defaults to true, so the first successful call stores the server time
		// as the baseline. Later calls only refresh the fields, and onReceive does the comparison.
		Boolean isnew = share.getBoolean("isFirst", true);
		if(isnew==true && list.size()>0){
			//SharedPreferences 初始化，保存最近一条数据
			SharedPreferences share_time = context.getSharedPreferences("sqlt", Context.MODE_PRIVATE);//获得配置文件存储数据
			SharedPreferences.Editor editor = share_time.edit();//获得编辑对象
			editor.putBoolean("isFirst", false);//首次为"true",之后为"false"
			editor.putString("time", list.get(0).get("dtCreateTime")+"");
			editor.commit();
			sqlt_time = ""+list.get(0).get("dtCreateTime");
			hdyd_time = ""+list.get(0).get("dtCreateTime");
			Log.i(TAG,"第一次服务器消息时间"+list.get(0).get("dtCreateTime"));
		}else{
			
			//提取服务器的网路消息
			MyLog.d(TAG, "list的尺寸是"+list.size());
			if(list.size()>0){
				sqlt_time = ""+list.get(0).get("dtCreateTime");
				hdyd_time = ""+list.get(0).get("dtCreateTime");
				SharedPreferences sharetimes = context.getSharedPreferences("sqlt", Context.MODE_PRIVATE);
				// The fallback is used only when "time" was never saved. Here p_time is only
				// logged.
				String p_time = sharetimes.getString("time", "2012-08-10 10:50:42.787");
				Log.i(TAG,"第二次服务器时间"+sqlt_time);
				Log.i(TAG,"第二配置文件消息时间"+p_time);
				
				
			}
		}
		// The value returned is the same dtCreateTime stored in sqlt_time, or null when the list
		// is empty.
		if(list.size()>0)
		key=""+list.get(0).get("dtCreateTime");
			
			
			}
		return key;
	}
	
	//外加的小时比较
public int compare_date(String time1, String time2) {
        
        // The "hh" pattern reads the hour on a 12-hour clock, and no date is involved. Comparing
        // "10:00:00" with "09:30:00" returns 1. A parse failure returns 0, which is the same
        // result as equal times.
        DateFormat df = new SimpleDateFormat("hh:mm:ss");
        try {
                Date d1 = df.parse(time1);
                Date d2 = df.parse(time2);
                if (d1.getTime() > d2.getTime()) {
                        return 1;
                } else if (d1.getTime() < d2.getTime()) {
                        return -1;
                } else {
                        return 0;
                }
        } catch (ParseException e) {
                e.printStackTrace();
        }
        return 0;
}

}
