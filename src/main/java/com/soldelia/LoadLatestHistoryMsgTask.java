/*
 * Fetches new messages for the current chat from the server and inserts each one into
 * t_chat_content on the UI thread. It then reloads the contact's whole conversation from the
 * database, ordered by time, into the ListView, and dismisses the dialog. After a successful fetch
 * it starts UpdateWebMsgStatusTask with the same parameters. The database handle and the list
 * belong to the caller: the database is not closed here, and rows are appended to the list without
 * clearing it.
 */
package com.soldelia;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ListView;

import com.Team.adapter.ChatListAdapter;
import com.Team.contant.Globals;
import com.Team.entity.ChatContent;
import com.calbedor.commonframework.xml.Plist;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.android.DeviceUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class LoadLatestHistoryMsgTask extends
		AsyncTask<List<NameValuePair>, Map<String, Object>, String> {

	private Context context;
	private String url;
	private ListView listView;
	/**
	 * Rows are appended, never cleared, so the caller decides whether earlier entries stay.
	 */
	private List<Object> list;
	private ProgressDialog dialog;
	private SQLiteDatabase db;
	private String phone;
	private String imei;
	public LoadLatestHistoryMsgTask() {
	}

	public LoadLatestHistoryMsgTask(String url, ListView listView,
			List<Object> list, Context context, ProgressDialog dialog,
			SQLiteDatabase db) {
		this.url = url;
		this.listView = listView;
		this.list = list;
		this.context = context;
		this.dialog = dialog;
		this.db = db;
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// Both values are read from Globals when the task is constructed. phone is later
		// overwritten by each fetched message.
		imei = Globals.IMEI;
		phone = Globals.chatPerson;
	}

	private static Map<String, String> getHeadValues() {
		Map<String, String> heads = new HashMap<String, String>();
		heads.put("Accept-Encoding", "gzip");
		DeviceUtility deviceUtility = new DeviceUtility();
		heads.put("user-agent", deviceUtility.getCurrentUserAgent());
		return heads;
	}

	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		List<NameValuePair> postdata = params[0];
		Log.i("读取网络信息的参数----------", postdata.toString());
		try {
			String result = HttpUtility.httpPostString(url, getHeadValues(),
					postdata, "utf-8");
			Map<String, Object> map = Plist.fromXml(result);
			Log.i("读取网络信息结果----------", map.toString());
			// The parsed map goes to onProgressUpdate, where the inserts and the list reload
			// happen on the UI thread.
			publishProgress(map);
			// The status update is started only after the reply parsed. It runs on its own and is
			// not awaited.
			new UpdateWebMsgStatusTask("http://chat.example:9119/UpdateStatus.aspx")
					.execute(postdata);
		} catch (Exception e) {
			e.printStackTrace();
			// An empty map still drives the UI path: nothing is inserted, the stored rows for
			// phone are reloaded and the dialog is dismissed.
			publishProgress(new HashMap<String, Object>());
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Map<String, Object>... values) {
		Map<String, Object> map = values[0];
		List<Object> webList = new ArrayList<Object>();
		if(map.containsKey("item"))
    		 webList = (List<Object>)map.get("item");
		// With no "item" key the size is zero and the loop is skipped.
		int size = webList.size();
		for(int i=0;i<size;i++)
		{
			Map<String,Object> message = (Map<String, Object>) webList.get(i);
			System.out.println("map--loadweb----->"+message);
			String content = message.get("Content").toString().trim();
			String  time = message.get("Time").toString();
			// The server time is parsed with the Date(String) constructor and rewritten as
			// yyyy-MM-dd HH:mm:ss. Because that text is zero-padded and year-first, the "time ASC"
			// sort below follows chronological order.
			Date _time = new Date(time);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			time = df.format(_time);
			// Reassigned for every message, so the reload below uses the sender of the last
			// message, or Globals.chatPerson when nothing was fetched.
			phone = message.get("SPhoneNum").toString();
			String flag;
			String SImei = message.get("SImei").toString().trim();
			// "0" marks a message sent from this device, "1" a received one
			if(SImei.equals(imei))
				flag = "0";
			else
				flag = "1";
			ChatContent iNewContent = new ChatContent();
			iNewContent.setContent(content);
			iNewContent.setTime(time);
			iNewContent.setFlag(flag);
			// Each fetched message becomes a new row.
			db.execSQL("insert into t_chat_content(contactPhone,content,time,flag) values(?,?,?,?)",
					new String[]{phone,content,time,flag});
		}
		// The null projection returns all columns in table order, which is what the fixed indexes
		// below depend on.
		Cursor cursor = db.query("t_chat_content", null, "contactPhone=?", new String[]{phone}, null, null, "time ASC");
		while(cursor.moveToNext())
		{
			// Columns 2, 3 and 4 are read as content, time and flag, so this depends on the column
			// layout of t_chat_content.
			String content = cursor.getString(2);
			String time = cursor.getString(3);
			String flag = cursor.getString(4);
			ChatContent iNewContent = new ChatContent();
			iNewContent.setContent(content);
			iNewContent.setTime(time);
			iNewContent.setFlag(flag);
			list.add(iNewContent);
		}
		ChatListAdapter adapter = new ChatListAdapter(context, list);
		listView.setAdapter(adapter);
		dialog.dismiss();
		super.onProgressUpdate(values);
	}
}
