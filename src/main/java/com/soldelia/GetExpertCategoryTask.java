/*
 * Fetches the expert list with a POST carrying no form parameters and parses the reply with
 * Plist.fromXml. It collects the "name" of each entry under "item" and shows those names in the
 * GridView through an ExpertAdapter. The loading dialog is dismissed in onProgressUpdate, which is
 * reached on both the success and the failure path. The execute parameters are ignored.
 */
package com.soldelia;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.GridView;

import com.Team.adapter.ExpertAdapter;
import com.calbedor.commonframework.xml.Plist;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.android.DeviceUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetExpertCategoryTask extends
		AsyncTask<String, ArrayList, String> {

	private Context context;
	private ProgressDialog dialog;
	private GridView gridView;
	private ExpertAdapter adapter;
	private String url;

	public GetExpertCategoryTask(Context context, ProgressDialog dialog,
			GridView gridView, String url) {
		this.context = context;
		this.dialog = dialog;
		this.gridView = gridView;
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
	protected String doInBackground(String... params) {
		// Starts empty, so a reply without an "item" key yields zero names instead of failing.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		ArrayList<String> categories = new ArrayList<String>();
		try {
			String result = HttpUtility.httpPostString(url, getHeadValues(),
					null, "utf-8");
			Map<String, Object> maps = Plist.fromXml(result);
			Log.i("获取的专家列表是***************", maps.toString());
			if (maps.containsKey("item")) {
				list = (List) maps.get("item");
			}
			int count = list.size();
			for (int i = 0; i < count; i++) {
				Map<String, Object> map = list.get(i);
				// Every entry needs a "name" key. A missing key throws, which jumps to the catch
				// block, and the names collected so far are published. For example, with three
				// entries and the second lacking "name", only the first name is shown.
				String category = map.get("name").toString();
				categories.add(category);
			}
			publishProgress(categories);
		} catch (Exception e) {
			e.printStackTrace();
			// Publishing even on failure ensures the grid is set and the dialog is dismissed.
			publishProgress(categories);
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(ArrayList... values) {
		ArrayList<String> list = values[0];
		Log.i("获取的专家列表----->", list.toString());
		adapter = new ExpertAdapter(context, list);
		gridView.setAdapter(adapter);
		// Dismissed on every path, because both branches of doInBackground publish.
		dialog.dismiss();
		super.onProgressUpdate(values);
	}
}
