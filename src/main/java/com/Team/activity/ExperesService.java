/*
 * Expert service home screen. The top grid lists categories fetched by GetExpertCategoryTask, and
 * a tap opens ExperesList for that category. The pull-to-refresh grid below lists experts for the
 * user's city. loadBookListRunnable signals handler, which calls
 * HttpHelper.getExpertInfoListForArea with category, city_name, page 1 and limit. The search
 * button re-reads the text field and restarts the loader, a pull adds 10 to limit before
 * restarting it, and tapping an expert opens ExpertContactActivity. The phone button opens the
 * dialer.
 */
package com.Team.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.Team.R;
import com.Team.adapter.RemoteAdapter;
import com.Team.entity.Expert;
import com.Team.groups.Userinfo.UserInfo;
import com.Team.http.HttpHelper;
import com.Team.thread.loadBookListRunnable;
import com.Team.utils.ExpertUtil;
import com.soldelia.GetExpertCategoryTask;
import com.test.ExpertContactActivity;
import com.view.PullToRefreshBase;
import com.view.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExperesService extends CBaseActivity implements View.OnClickListener {
	private EditText et_info;
	private EditText et_city;
	private Button mbt_check;
	private ImageButton mbt_tel;
	private String info;
	private String city_name;
	private Context mContext;
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	private RemoteAdapter mRemoteAdapter;
	private GridView categoryGridView;
	private List<Expert> experts;
	private TextView tv_head;
	String url;
	ProgressDialog mProgressDialog;
	/**
	 * Stays null until a category cell is tapped, so the first area lookup passes a null category.
	 */
	String category;
	/**
	 * The expert count requested. It starts at 10 and increases by 10 after every pull: 10, 20,
	 * 30.
	 */
	private int limit = 10;
	/**
	 * The loader currently running. Every restart first calls stop() on it.
	 */
	loadBookListRunnable runnable = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("onCreate=============1");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.layout_expert);
		mActivityTitle = "专家服务";
		init();
		initHead(R.string.Experes_nav_parent_title);
	}

	@Override
	protected void onDestroy() {
		this.finish();
		super.onDestroy();
	}

	public void init() {
		mContext = this;
		if (runnable != null) {
			runnable.stop();
		}
		runnable = new loadBookListRunnable(handler);
		// Because handler runs on the main thread, the message is handled after onCreate returns.
		// mGridView and city_name, assigned further down, are set by then.
		new Thread(runnable).start();

		mProgressDialog = new ProgressDialog(this);

		ExpertUtil.load(mProgressDialog);
		et_city = (EditText) findViewById(R.id.edittext1);
		et_info = (EditText) findViewById(R.id.edittext1);
		mbt_check = (Button) findViewById(R.id.button1);
		mbt_check.setOnClickListener(this);
		mbt_tel = (ImageButton) findViewById(R.id.exper_tel_phone);
		mbt_tel.setOnClickListener(this);
		categoryGridView = (GridView) findViewById(R.id.expert_list);
		// A separate progress dialog just for the category list. It is shown here and handed to
		// the task.
		ProgressDialog dialog=new ProgressDialog(this);
		dialog.setMessage("正在获取专家列表...");
		dialog.show();
		
		new GetExpertCategoryTask(getApplicationContext(), dialog, categoryGridView,
			 "http://experts.example:8018/new/ExpertTypeForNJ.aspx").execute("");
		
		categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ExperesService.this,
						ExperesList.class);
				// The category sent to ExperesList is the adapter item's toString text. It is also
				// kept in the field for later area lookups.
				category = parent.getAdapter().getItem(position).toString();
				intent.putExtra("category", category);
				startActivity(intent);
			}
		});

		// Appending "" turns a null city into the text "null". This value drives the first load
		// until the search button overwrites it.
		city_name = UserInfo.getCity() + "";

		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.grid_view);
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 模拟加载任务
				new GetDataTask().execute();
			}

		});
		mGridView = mPullRefreshGridView.refreshableView;
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ExperesService.this,
						ExpertContactActivity.class);
				intent.putExtra("name", experts.get(position).getName());
				intent.putExtra("phone", experts.get(position).getTelphone());
				intent.putExtra("remark", experts.get(position).getRemark());
				intent.putExtra("specialy", experts.get(position).getSpecialy());
				intent.putExtra("_clickOpenToChat", "true");
				intent.putExtra("flags", "1");
				intent.putExtra("tag", "0");
				startActivity(intent);
			}
		});

	}

	public void call_Phone() {
		// 调用系统的拨号服务实现电话拨打功能
		Uri uri = Uri.parse("tel:5550100");
		// ACTION_DIAL opens the dialer with the number filled in. It does not place the call
		// itself.
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(it);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// Both fields are read at click time, and the new loader then queries with these
			// values.
			info = et_info.getText().toString();
			city_name = et_city.getText().toString();
			ExpertUtil.load(mProgressDialog);
			if (runnable != null) {
				runnable.stop();
			}
			runnable = new loadBookListRunnable(handler);
			new Thread(runnable).start();
			break;
		case R.id.exper_tel_phone:
			call_Phone();
			break;
		default:
			break;
		}
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				Thread.sleep(4000);
			} catch (InterruptedException e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Each pull reloads page 1 with ten more items. For example, after two pulls limit is
			// 30.
			limit += 10;
			if (runnable != null) {
				runnable.stop();
			}
			runnable = new loadBookListRunnable(handler);
			new Thread(runnable).start();
			mPullRefreshGridView.onRefreshComplete();

			super.onPostExecute(result);
		}

	}

	/**
	 * A method named Toast does not hide the android.widget.Toast type, because Java keeps method
	 * and type names apart, so Toast.makeText below still resolves to the class.
	 */
	public void Toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();

	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0) {
				Map<String, Object> map = HttpHelper.getExpertInfoListForArea(
						category, city_name, 1, limit);

				// A null map and a map without "item" get the same treatment, so the containsKey
				// check in the else branch always holds.
				if (map == null || !map.containsKey("item")) {
					mProgressDialog.cancel();
					Toast("没有获取到相关专家数据");
				} else {
					if (map.containsKey("item")) {
						experts = new ArrayList<Expert>();
						// The third argument is the IMEI from UserInfo turned into text, and a
						// null IMEI becomes "null".
						ExpertUtil.binddata(experts, map, ""+UserInfo.getIMEI(), limit);
						System.out.println("LoginActivity.IMEI"+UserInfo.getIMEI());
						mProgressDialog.cancel();
						mRemoteAdapter = new RemoteAdapter(mContext, experts);
						mGridView.setAdapter(mRemoteAdapter);
					}
				}

			} else {
				// Any what other than 0 counts as a failed load.
				mProgressDialog.cancel();
				Toast("没有获取到相关专家数据");
			}
		}
	};

}
