/*
 * Posts the query parameters, parses the reply with Plist.fromXml, and fills the three given
 * TextViews from the first entry under "item". They receive the "name" value, the "Area" value and
 * a fixed online label. The result is published only when the request and parse succeed, so a
 * failure leaves the views unchanged.
 */
package com.soldelia;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.calbedor.commonframework.xml.Plist;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.android.DeviceUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class QueryExpertInfoTask extends AsyncTask<List<NameValuePair>, Map<String, Object>, String> {

	private Context context;
	private String url;
	/**
	 * Must hold at least three views, because indexes 0, 1 and 2 are written.
	 */
	private TextView[] textViews;
	private Map<String, Object> expertInfo;
	
	public QueryExpertInfoTask(){}
	
	public QueryExpertInfoTask(Context context, String url,TextView[] textViews)
	{
		this.context = context;
		this.url = url;
		this.textViews = textViews;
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
			Log.i("查询专家信息************", postdata.toString());
			try
			{
				String result = HttpUtility.httpPostString(url, getHeadValues(), postdata, "utf-8");
				Map<String, Object> maps = Plist.fromXml(result);
				Log.i("****获取的结果*********", maps.toString());
				// Reached only on success. The catch block publishes nothing.
				publishProgress(maps);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Map<String, Object>... values) {
		Map<String, Object> maps = values[0];
		List<Map<String, Object>> expertList = new ArrayList<Map<String, Object>>();
		if(maps.containsKey("item")) expertList = (List)maps.get("item");
		// With no "item" key or an empty list, the views keep their previous text.
		if(expertList.isEmpty()) return;
		Map<String, Object> expertinfo = expertList.get(0);
		// "name" and "Area" must both be present, because calling toString on a missing value
		// throws on the UI thread.
		textViews[0].setText(expertinfo.get("name").toString());
		textViews[1].setText(expertinfo.get("Area").toString());
		// Set to a fixed online marker no matter what the reply contains.
		textViews[2].setText("(在线)");
		super.onProgressUpdate(values);
	}
}
