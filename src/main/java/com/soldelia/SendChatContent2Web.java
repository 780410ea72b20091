/*
 * Posts one chat message's form parameters to the configured URL in the background and logs the
 * server's reply. Nothing is published and the result is always null, so onPostExecute and
 * onProgressUpdate do nothing beyond the superclass calls.
 */
package com.soldelia;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.android.DeviceUtility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class SendChatContent2Web extends AsyncTask<List<NameValuePair>, Map<String, Object>, String> {

	private Context context;
	private String url;
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

	public SendChatContent2Web(){}
	
	public SendChatContent2Web(String url,Context context)
	{
		this.url = url;
	    this.context = context;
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
		// Only the first list is sent, so execute needs at least one argument.
		List<NameValuePair> postdata = params[0];
		Log.i("***党群通上传的数据***", postdata.toString());
		try {
			String result = HttpUtility.httpPostString(url, getHeadValues(), postdata, "utf-8");
			// The reply is only logged. A failed request is printed in the catch block and
			// reported nowhere else.
			Log.i("*****发送在线消息返回的结果******", result);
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
