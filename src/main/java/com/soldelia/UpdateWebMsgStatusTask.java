/*
 * Posts the given parameters to the URL passed at construction and ignores the reply; failures are
 * only printed. LoadLatestHistoryMsgTask starts it with the same parameters it used to fetch
 * messages, once that fetch has parsed.
 */
package com.soldelia;

import android.os.AsyncTask;
import android.util.Log;

import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.android.DeviceUtility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class UpdateWebMsgStatusTask extends
		AsyncTask<List<NameValuePair>, Map<String, Object>, String> {

	private String url;

	public UpdateWebMsgStatusTask(String url) {
		this.url = url;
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
		Log.i("更新网络信息状态信息的参数----------", postdata.toString());
		try {
			HttpUtility.httpPostString(url, getHeadValues(), postdata, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
