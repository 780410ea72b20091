/*
 * Sends the given form parameters to the configured URL on a background thread and discards the
 * reply. Nothing is published and doInBackground always returns null, so onPostExecute always
 * receives null. Any failure is only printed. The context and TextView passed to the constructor
 * are stored in fields but are not read by any of the methods here.
 */
package com.soldelia;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.android.DeviceUtility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class CheckIfOnlineTask extends AsyncTask<List<NameValuePair>, Map<String, Object>, String> {

	private Context context;
	private String url;
	private TextView textViewOnline=null;
	
	
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

	public CheckIfOnlineTask(){}
	
	public CheckIfOnlineTask(String url,Context context,TextView textView)
	{
		this.url = url;
	    this.context = context;
	    this.textViewOnline = textView;
	}
	
	/**
	 * Builds a new header map on every call: gzip is requested through Accept-Encoding, and the
	 * user-agent is taken from DeviceUtility.
	 */
	private static Map<String, String> getHeadValues() {
		Map<String, String> heads = new HashMap<String, String>();
		heads.put("Accept-Encoding", "gzip");
		DeviceUtility deviceUtility = new DeviceUtility();
		heads.put("user-agent", deviceUtility.getCurrentUserAgent());
		return heads;
	}
	
	@Override
	protected String doInBackground(List<NameValuePair>... params) {
		// Only the first list is used, so execute must be given at least one list or params[0]
		// throws.
		List<NameValuePair> postdata = params[0];
		Log.i("*******询问是否在线的参数************", postdata.toString());
		try {
			// The returned string is ignored and exceptions are only printed, so callers get no
			// signal of success or failure.
			HttpUtility.httpPostString(url, getHeadValues(), postdata, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Map<String, Object>... values) {
		super.onProgressUpdate(values);
	}
}
