/*
 * Registers the device by phone number: both spinners are filled from a JSON string resource, the
 * cities once in init and the counties again whenever a city is chosen. register posts the IMEI,
 * phone number and chosen city name through RegisterTask, which runs the request off the main
 * thread and hands the reply back through publishProgress. The progress dialog made in register
 * belongs to the task and is dismissed only when the reply carries an ok or err marker; on ok the
 * login screen opens.
 */
package com.Team.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.Team.R;
import com.Team.contant.Globals;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.android.DeviceUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class RegisterActivity extends Activity {

	private EditText etPhone = null;
	private Spinner citySpinner = null;
	private Spinner countySpinner = null;
	/**
	 * Both lists are bound by reference to their adapters, so they must be changed in place and
	 * never reassigned.
	 */
	private List<String> cityList = new ArrayList<String>();
	private List<String> countyList = new ArrayList<String>();
	private String imei = null;
	private TelephonyManager manager = null;
	/**
	 * Adapter for the county spinner only, created on the first city selection and reused
	 * afterwards; init keeps a local adapter of its own for cities.
	 */
	private ArrayAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);
		manager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		imei = Globals.IMEI;
		etPhone = (EditText) this.findViewById(R.id.phoneNumber);
		citySpinner = (Spinner) this.findViewById(R.id.spinner1);
		countySpinner = (Spinner) this.findViewById(R.id.spinner2);
		citySpinner.setPrompt("---请选择所在市---");
		countySpinner.setPrompt("---请选择所在县(区)---");
		// Fills the city spinner; the listener below relies on city positions matching indexes in
		// the same JSON array that init reads.
		init();
		citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				String jsonArea = getResources().getString(R.string.city_json);
				Log.i("json数据--------->", jsonArea);
				try {
					// The resource is parsed again on every selection; position picks the city
					// object, so position 2 reads the Countys array of the third entry.
					JSONArray array = new JSONArray(jsonArea);
					JSONArray countys = array.getJSONObject(position)
							.getJSONArray("Countys");
					int length = countys.length();
					// Clearing and refilling countyList keeps the adapter's backing list the same
					// object, so notifyDataSetChanged is enough to refresh the county spinner.
					if (countyList.size() > 0) {
						countyList.clear();
					}
					for (int i = 0; i < length; i++) {
						String countyName = countys.getJSONObject(i)
								.getString("CountyName");
						countyList.add(countyName);
					}
					if (adapter == null) {
						adapter = new ArrayAdapter<String>(
								RegisterActivity.this,
								android.R.layout.simple_spinner_item, countyList);
						adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
						countySpinner.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void init() {
		String jsonArea = getResources().getString(R.string.city_json);
		try {
			JSONArray array = new JSONArray(jsonArea);
			for (int i = 0; i < array.length(); i++) {
				String cityName = array.getJSONObject(i).getString("CityName");
				Log.i("城市名称------------>", cityName);
				cityList.add(cityName);
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getApplicationContext(),
					android.R.layout.simple_spinner_item, cityList);
			adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			citySpinner.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void register(View v) {
		String phoneNumber = etPhone.getText().toString();

		// Only an empty phone number is rejected; its format is not checked, and the county choice
		// is never part of the request.
		if (phoneNumber != null && !"".equals(phoneNumber)) {

			String city = citySpinner.getSelectedItem().toString();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Imei", imei)); // 手机串号
			params.add(new BasicNameValuePair("Phone", phoneNumber)); // 手机号码
			params.add(new BasicNameValuePair("Area", city)); // 申请城市

			ProgressDialog dialog = new ProgressDialog(RegisterActivity.this);
			dialog.setMessage("注册中,请稍候...");
			dialog.show();

			// The task runs on a background thread; the dialog it receives stays on screen until
			// onProgressUpdate dismisses it.
			new RegisterTask("http://app.example:8018/new/RegistPhone.aspx",
					getApplicationContext(), dialog).execute(params);
		} else {
			Toast.makeText(getApplicationContext(), "电话号码不能为空!", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void cancel(View v) {
		this.finish();
	}

	private class RegisterTask extends
			AsyncTask<List<NameValuePair>, String, String> {

		private String url;
		private Context context;
		private ProgressDialog dialog;

		public RegisterTask(String url, Context context, ProgressDialog dialog) {
			this.url = url;
			this.context = context;
			this.dialog = dialog;
		}

		private Map<String, String> getHeadValues() {
			Map<String, String> heads = new HashMap<String, String>();
			heads.put("Accept-Encoding", "gzip");
			heads.put("user-agent", new DeviceUtility().getCurrentUserAgent());
			return heads;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected String doInBackground(List<NameValuePair>... params) {
			// Only the first parameter list is used, matching the single list that register
			// passes.
			List<NameValuePair> postdata = params[0];
			Log.i("***上传的数据***", postdata.toString());
			try {
				String result = HttpUtility.httpPostString(url, getHeadValues(),
						postdata, "utf-8");
				Log.i("*****返回的结果******", result);
				result = result.trim();
				publishProgress(result);
			} catch (Exception e) {
				e.printStackTrace();
				// Network or parsing failures take the same err|| form a server error uses, so
				// onProgressUpdate treats both alike.
				publishProgress("err||注册失败，请检查网络连接");
			}
			// The outcome travels through publishProgress rather than the return value, so
			// onPostExecute receives null.
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			String res = values[0];
			// A reply containing ok loses its first four characters, so ok||Done shows Done, and
			// the login screen opens; a reply with err loses five, so err||text shows text. A
			// reply with neither marker leaves the dialog open and shows nothing.
			if (res.contains("ok")) {
				dialog.dismiss();
				String str = res.substring(4);
				Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(context, LoginActivity.class));
			} else if (res.contains("err")) {
				dialog.dismiss();
				String str = res.substring(5);
				Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
			}
			super.onProgressUpdate(values);
		}

	}

}
