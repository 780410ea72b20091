/*
 * Lists the videos of one column in a pull-to-refresh list and hands a tapped video's URL to
 * whatever app plays video/mp4. getInfo restarts a GetColumnListRunnable whose reply reaches
 * handler1, which binds Video rows with end as the row argument and sets a new VideoAdapter. Tabs
 * change the title and reload, while pulling down waits in GetDataTask, raises end by 5 and
 * reloads the same column.
 */
package com.Team.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.Team.R;
import com.Team.adapter.VideoAdapter;
import com.Team.entity.Video;
import com.Team.groups.Userinfo.UserInfo;
import com.Team.thread.GetColumnListRunnable;
import com.Team.utils.ExpertUtil;
import com.Team.utils.GardendInfoUtil;
import com.view.PullToRefreshBase;
import com.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

public class Video_Activity extends CBaseActivity implements View.OnClickListener {
	private PullToRefreshListView mPullRefreshListView;
	private ListView listView;
	ProgressDialog mProgressDialog;
	private TextView mTextView1, mTextView2, mTextView3, mTextView4;
	private ArrayList<Video> list;
	private VideoAdapter videoAdapter;
	private String name,title;
	private String city;
	GetColumnListRunnable runnable = null;
	/**
	 * Row argument for binding. It starts at 3 and each pull adds 5 (3, 8, 13); tabs two to four
	 * reset it to 3, while the first tab keeps it.
	 */
	private int end = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyyj_shdb);
		// initHead runs before init here. init must still precede getInfo, because it sets name
		// and title.
		initHead(R.string.spzx_nav_title);
		init();
		getInfo();
	}

	private void getInfo() {
		if (runnable != null) {
			runnable.stop();
		}
		runnable = new GetColumnListRunnable(handler1, name, title);
		new Thread(runnable).start();
		// handler1 cancels this dialog on every reply path.
		ExpertUtil.load(mProgressDialog);
	}

	public void init() {
		// Writes the shared city that TeamersEducation_Activity's init reads into its upper
		// loader's argument.
		UserInfo.setCity("武汉");
		name="党员远教";
		title="实用技术";
		mProgressDialog = new ProgressDialog(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.spdb_list);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new GetDataTask().execute();
			}
		});

		// refreshableView is the inner ListView, so the adapter and item listener go on it rather
		// than on the wrapper.
		listView = mPullRefreshListView.refreshableView;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// No package is set, so the system chooses an app that accepts the URL as
				// video/mp4.
				Intent intent = new Intent(Intent.ACTION_VIEW);  
				String file =  list.get(position).getVideourl();
				intent.setDataAndType(Uri.parse(file), "video/mp4");  
				startActivity(intent);  
			}
		});
		mTextView1 = (TextView) findViewById(R.id.spdb_tv1);
		mTextView1.setOnClickListener(this);
		mTextView2 = (TextView) findViewById(R.id.spdb_tv2);
		mTextView2.setOnClickListener(this);
		mTextView3 = (TextView) findViewById(R.id.spdb_tv3);
		mTextView3.setOnClickListener(this);
		mTextView4 = (TextView) findViewById(R.id.spdb_tv4);
		mTextView4.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// getInfo sets runnable during onCreate, so it is non-null here when stop is called on the
		// last loader.
		runnable.stop();
	}

	@Override
	public void onWindowAttributesChanged(
			WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
	}

	@Override
	protected void initHead(int title) {
		// Header texts 1 and 2 both just finish the screen, and head_nav_text goes to
		// LoginActivity.
		View view = findViewById(R.id.head_nav_text1);
		if (view != null) {
			mNavText = (TextView) view;
			mNavText.setText(title);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
		view = findViewById(R.id.head_nav_text2);
		if (view != null) {
			mNavText = (TextView) view;
			mNavText.setText(R.string.dyyj_nav_title5);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
		
		view = findViewById(R.id.head_nav_text);
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(Video_Activity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}
	}

	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				Map<String, Object> data = (Map<String, Object>) msg.obj;
				if (data == null) {
					mProgressDialog.cancel();
					showToast("没有找到相关数据，请检查网络是否连接");
					return;
				} else {
					list = new ArrayList<Video>();
					GardendInfoUtil.binddata_morevideo(list, data,end);
					videoAdapter = new VideoAdapter(Video_Activity.this,
							list);
					listView.setAdapter(videoAdapter);
					// With more than five rows, the rows stack from the bottom and the list
					// scrolls to the end when its data changes, so after a pull the last rows stay
					// in view.
					if (list.size() > 5) {
						listView.setStackFromBottom(true);
						listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					}
					mProgressDialog.cancel();
				}
			} else {
				mProgressDialog.cancel();
				showToast("没有找到相关数据");
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.spdb_tv1:
			title = "实用技术";
			getInfo();
			break;
		case R.id.spdb_tv2:
			end = 3;
			title = "农村科普";
			getInfo();
			break;
		case R.id.spdb_tv3:
			end = 3;
			title = "卫生健康";
			getInfo();
			break;
		case R.id.spdb_tv4:
			end = 3;
			title = "文化娱乐";
			getInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * Only the 4000 ms wait runs off the main thread; onPostExecute does the reload on the main
	 * thread.
	 */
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
			// a screen left during the wait loads nothing more
			if (isFinishing()) {
				return;
			}
			// For example, end goes from 3 to 8 and the reload binds with 8. onRefreshComplete is
			// called right after the reload starts, not when its reply arrives.
			end = end + 5;
			getInfo();
			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
