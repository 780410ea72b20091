/*
 * Shows a screen with two lists that background loaders fill: an upper list of articles and a
 * lower list whose column is picked by tabs. getinfo starts a GetArticeRunnable that replies to
 * handler and a GetColumnListRunnable that replies to handler1. Each handler turns the reply map
 * into New rows through GardendInfoUtil and sets a fresh GardendInfoAdapter, and item clicks read
 * those same row lists to open ArticleActivity. Tab clicks change title1 and restart only the
 * lower loader. count holds both the lower list's row argument and the upper list's show/hide
 * state.
 */
package com.Team.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Team.R;
import com.Team.adapter.GardendInfoAdapter;
import com.Team.entity.New;
import com.Team.groups.Userinfo.UserInfo;
import com.Team.thread.GetArticeRunnable;
import com.Team.thread.GetColumnListRunnable;
import com.Team.utils.ExpertUtil;
import com.Team.utils.GardendInfoUtil;

import java.util.ArrayList;
import java.util.Map;

public class TeamersEducation_Activity extends CBaseActivity implements View.OnClickListener {
	/**
	 * mTextView1 to mTextView5 are the tabs, mTextView6 and mTextView7 the two "more" links, and
	 * mTextView8 the heading over the lower list, which onClick and the header listener rewrite to
	 * match title1.
	 */
	private TextView mTextView1, mTextView2, mTextView3, mTextView4, mTextView5;
	private TextView mTextView6,mTextView7,mTextView8;
	private ListView listView, listView1;
	private ImageView Line;
	/**
	 * news and news1 hold the rows shown by listView and listView1, so item clicks index them by
	 * list position.
	 */
	private ArrayList<New> news, news1;
	private GardendInfoAdapter Infoadapter, Infoadapter1;
	/**
	 * Row argument that handler1 passes when binding the lower list; it starts at 10, tab clicks
	 * set it to 13, and line-image clicks step it as described in onClick.
	 */
	private int count = 10;
	ProgressDialog mProgressDialog;
	/**
	 * name, title and city are the upper loader's arguments and name and title1 the lower one's;
	 * title1 also picks the flag that the second "more" link sends.
	 */
	private String name, title, city, title1;
	/**
	 * Only the newest loader of each kind is kept, so a restart can call stop on the previous one
	 * before replacing it.
	 */
	GetArticeRunnable runnable = null;
	GetColumnListRunnable runnable1 = null;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityTitle = "党员远教";
		// The layout must be set before init, whose findViewById calls need it. init must run
		// before getinfo because it sets the loader arguments and creates the dialog that the
		// handlers cancel.
		setContentView(R.layout.dyyj_layout);
		init();
		getinfo();
	}

	/**
	 * Each field is told to stop before it is reassigned, since after that nothing here reaches
	 * the old loader. Both handlers were created on the main thread, so their replies are handled
	 * there.
	 */
	public void getinfo() {
		if (runnable != null) {
			runnable.stop();
		}
		runnable = new GetArticeRunnable(handler, name, title, city);
		new Thread(runnable).start();
		if (runnable1 != null) {
			runnable1.stop();
		}
		runnable1 = new GetColumnListRunnable(handler1, name, title1);
		new Thread(runnable1).start();
	}

	/**
	 * 初始化
	 */
	public void init() {
		initHead(R.string.dyyj_nav_title);
		name = "党员远教";
		title = "重要通知";
		// Concatenating with "" makes a String of whatever getCity returns, so a null city becomes
		// the text "null" rather than a null argument.
		city = ""+UserInfo.getCity();
		title1 = "远教动态";
		mProgressDialog = new ProgressDialog(this);
		// The dialog goes to ExpertUtil.load before the first loads start, and every handler
		// branch cancels this same dialog when a reply arrives.
		ExpertUtil.load(mProgressDialog);

		listView = (ListView) findViewById(R.id.dyyj_list);
		listView1 = (ListView) findViewById(R.id.dyyj_list1);
		Line = (ImageView) findViewById(R.id.dyyj_line);
		Line.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Sends the tapped row's content, time, author, id and title to ArticleActivity
				// with state 2. handler replaces news together with the adapter, so positions stay
				// in step.
				Intent intent = new Intent(TeamersEducation_Activity.this,
						ArticleActivity.class);
				String content = news.get(position).getContent();
				String time = news.get(position).getTime();
				String Athour = news.get(position).getAthour();
				String title = news.get(position).getTitle();
				intent.putExtra("content", content);
				intent.putExtra("state", 2);
				intent.putExtra("time", time);
				intent.putExtra("athour", Athour);
				intent.putExtra("articleid", news.get(position).getIntId());
				intent.putExtra("title", title);
				startActivity(intent);

			}
		});
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads news1, which handler1 rebuilds on every lower-list reply.
				Intent intent = new Intent(TeamersEducation_Activity.this,
						ArticleActivity.class);
				String content = news1.get(position).getContent();
				String time = news1.get(position).getTime();
				String Athour = news1.get(position).getAthour();
				String title = news1.get(position).getTitle();
				intent.putExtra("content", content);
				intent.putExtra("state", 2);
				intent.putExtra("time", time);
				intent.putExtra("athour", Athour);
				intent.putExtra("articleid", news1.get(position).getIntId());
				intent.putExtra("title", title);
				startActivity(intent);
			}
		});

		mTextView1 = (TextView) findViewById(R.id.dyyj_tv1);
		mTextView1.setOnClickListener(this);
		mTextView2 = (TextView) findViewById(R.id.dyyj_tv2);
		mTextView2.setOnClickListener(this);
		mTextView3 = (TextView) findViewById(R.id.dyyj_tv3);
		mTextView3.setOnClickListener(this);
		mTextView4 = (TextView) findViewById(R.id.dyyj_tv4);
		mTextView4.setOnClickListener(this);
		mTextView5 = (TextView) findViewById(R.id.dyyj_tv5);
		mTextView5.setOnClickListener(this);
		mTextView6 = (TextView) findViewById(R.id.dyyj_more1);
		mTextView6.setOnClickListener(this);
		mTextView7 = (TextView) findViewById(R.id.dyyj_more2);
		mTextView7.setOnClickListener(this);
		mTextView8 = (TextView) findViewById(R.id.dyyj_title);
	}

	/**
	 * init calls this before mTextView8 is found, which works because mTextView8 is only used
	 * inside a click listener. mNavText ends up on head_nav_text2 when that view exists, so later
	 * setText calls land there.
	 */
	@Override
	protected void initHead(int title) {
		View view = findViewById(R.id.head_nav_text1);
		if (view != null) {
			mNavText = (TextView) view;
			mNavText.setText(title);
			// Restores the default lower column by clearing the current mNavText and resetting the
			// heading and title1, then restarts only the lower loader without changing count or
			// calling ExpertUtil.load.
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mNavText.setText("");
					mTextView8.setText("远教动态");
					title1 = "远教动态";
					if (runnable1 != null) {
						runnable1.stop();
					}
					runnable1 = new GetColumnListRunnable(handler1, name,
							title1);
					new Thread(runnable1).start();
				}
			});
		}
		view = findViewById(R.id.head_nav_text2);
		if (view != null) {
			mNavText = (TextView) view;
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
		}
		view = findViewById(R.id.head_nav_text);
		if (view != null) {
			// Finishing after starting LoginActivity keeps Back from returning here.
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(TeamersEducation_Activity.this,
							LoginActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}
	}

	/**
	 * A reply with what 0 and a map binds rows, what 0 with a null map shows the network hint, and
	 * any other what shows "nothing found"; every path cancels the dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				Map<String, Object> data = (Map<String, Object>) msg.obj;
				if (data == null) {
					mProgressDialog.cancel();
					showToast("没有找到相关数据，请检查网络是否连接");
					return;
				}
				mProgressDialog.cancel();
				news = new ArrayList<New>();
				// The upper list always passes a fixed 5 here, where handler1 passes count.
				GardendInfoUtil.binddata_more(news, data, 5);
				Infoadapter = new GardendInfoAdapter(
						TeamersEducation_Activity.this, news);
				listView.setAdapter(Infoadapter);
			} else {
				mProgressDialog.cancel();
				showToast("没有找到相关数据");
			}
		}
	};

	/**
	 * Mirrors handler for the lower list, except that count is read when the reply arrives; a tab
	 * sets 13 before its reload, so that reply uses 13 unless the line image is clicked meanwhile.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				Map<String, Object> data = (Map<String, Object>) msg.obj;
				if (data == null) {
					mProgressDialog.cancel();
					showToast("没有找到相关数据，请检查网络是否连接");
					return;
				}
				mProgressDialog.cancel();
				news1 = new ArrayList<New>();
				GardendInfoUtil.binddata_more(news1, data, count);
				Infoadapter1 = new GardendInfoAdapter(
						TeamersEducation_Activity.this, news1);
				listView1.setAdapter(Infoadapter1);
			} else {
				mProgressDialog.cancel();
				showToast("没有找到相关数据");
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Tabs one to four share one pattern: hide the upper list, relabel the header and heading,
		// set title1 and count, restart only the lower loader, and hand the dialog to
		// ExpertUtil.load again.
		switch (v.getId()) {
		case R.id.dyyj_tv1:
			listView.setVisibility(View.GONE);
			mNavText.setText(R.string.dyyj_nav_title1);
			mTextView8.setText("远教动态");
			title1 = "远教动态";
			count = 13;
			if (runnable1 != null) {
				runnable1.stop();
			}
			runnable1 = new GetColumnListRunnable(handler1, name, title1);
			new Thread(runnable1).start();
			ExpertUtil.load(mProgressDialog);
			break;
		case R.id.dyyj_tv2:
			listView.setVisibility(View.GONE);
			mNavText.setText(R.string.dyyj_nav_title2);
			mTextView8.setText("时代先锋");
			title1 = "时代先锋";
			count = 13;
			if (runnable1 != null) {
				runnable1.stop();
			}
			runnable1 = new GetColumnListRunnable(handler1, name, title1);
			new Thread(runnable1).start();
			ExpertUtil.load(mProgressDialog);
			break;
		case R.id.dyyj_tv3:
			count = 13;
			listView.setVisibility(View.GONE);
			mNavText.setText(R.string.dyyj_nav_title3);
			mTextView8.setText("就业创业");
			title1 = "就业创业";
			if (runnable1 != null) {
				runnable1.stop();
			}
			runnable1 = new GetColumnListRunnable(handler1, name, title1);
			new Thread(runnable1).start();
			ExpertUtil.load(mProgressDialog);
			break;
		case R.id.dyyj_tv4:
			count = 13;
			listView.setVisibility(View.GONE);
			mNavText.setText(R.string.dyyj_nav_title4);
			mTextView8.setText("民生健康");
			title1 = "民生健康";
			if (runnable1 != null) {
				runnable1.stop();
			}
			runnable1 = new GetColumnListRunnable(handler1, name, title1);
			new Thread(runnable1).start();
			ExpertUtil.load(mProgressDialog);
			break;
		case R.id.dyyj_tv5:
			count = 13;
			listView.setVisibility(View.GONE);
			// The fifth tab hides the upper list and opens Video_Activity without reloading here.
			Intent intent = new Intent(TeamersEducation_Activity.this,
					Video_Activity.class);
			startActivity(intent);
			break;
		case R.id.dyyj_more1:
			Intent intent1 = new Intent(TeamersEducation_Activity.this,MoreInfoActivity.class);
			// Flag 1 belongs to the upper list's link; the lower link sends 2 to 5 depending on
			// the column.
			intent1.putExtra("flag", 1);
			startActivity(intent1);
			break;
		case R.id.dyyj_line:
			// count doubles as a show/hide toggle for the upper list: from 13 a click makes 14,
			// which is even, so the list shows and count resets to 10, the lower list's limit at
			// the start; the next click makes 11 (hidden), then 12 (shown, reset). handler1 uses
			// count as its bind limit, so a later reply for the lower list binds 10 or 11 rows.
			count++;
			listView.setVisibility(View.GONE);
			if (count % 2 == 0) {
				listView.setVisibility(View.VISIBLE);
				count=10;
			}
			break;
		case R.id.dyyj_more2:
			Intent intent2 = new Intent(TeamersEducation_Activity.this,MoreInfoActivity.class);
			// The four branches match the four titles that the tabs and header assign; if none
			// matches, MoreInfoActivity starts with no flag extra.
			if(title1=="远教动态"){
				intent2.putExtra("flag", 2);
			}else if(title1=="时代先锋"){
				intent2.putExtra("flag", 3);
			}else if(title1=="就业创业"){
				intent2.putExtra("flag", 4);
			}else if(title1=="民生健康"){
				intent2.putExtra("flag", 5);
			}
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
}
