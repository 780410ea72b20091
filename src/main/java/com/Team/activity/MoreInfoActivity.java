/*
 * Shows every article of one column. onCreate turns the "flag" extra into a header label and one
 * of three loader runnables, which runs on its own thread and replies through handler.
 * handleMessage rebuilds news from the reply map and sets a new adapter on it, and row clicks read
 * that same list by position. onDestroy calls stop on the runnable that onCreate started.
 */
package com.Team.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.Team.R;
import com.Team.adapter.GardendInfoAdapter;
import com.Team.entity.New;
import com.Team.groups.Userinfo.UserInfo;
import com.Team.thread.GetArticeRunnable;
import com.Team.thread.GetColumnListRunnable;
import com.Team.thread.LoadMoreInfo;
import com.Team.utils.GardendInfoUtil;
import com.calbedor.tools.android.BaseRunnable;

import java.util.ArrayList;
import java.util.Map;

/**
 * "More" list: every article of the column whose short list opened it. The int extra "flag" names
 * the column: 1-5 党员远教 (重要通知 of the user's city, 远教动态, 时代先锋, 就业创业, 民生健康),
 * 6-13 荆楚党建 (even: 公示公告 of the city; 7, 9 时政新闻; 11 人才培养; 13 理论学习); without it, the
 * 党建管理 articles. A row opens the article.
 */
public class MoreInfoActivity extends CBaseActivity {
	/**
	 * Indexed by flag, so entry 0 is never read: flag 0 takes the 党建管理 branch.
	 */
	private static final String[] TITLES = { "", "重要通知", "远教动态", "时代先锋", "就业创业", "民生健康",
			"公示公告", "时政新闻", "公示公告", "时政新闻", "公示公告", "人才培养", "公示公告", "理论学习" };

	private ArrayList<New> news;
	private ListView listView;
	private BaseRunnable runnable = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_info);
		initHead(R.string.more_info_title);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				New n = news.get(position);
				Intent intent = new Intent(MoreInfoActivity.this, ArticleActivity.class);
				intent.putExtra("content", n.getContent());
				intent.putExtra("time", n.getTime());
				intent.putExtra("athour", n.getAthour());
				intent.putExtra("title", n.getTitle());
				intent.putExtra("articleid", n.getIntId());
				startActivity(intent);
			}
		});

		int flag = getIntent().getIntExtra("flag", 0);
		TextView column = (TextView) findViewById(R.id.head_nav_text2);
		if (flag >= 1 && flag < TITLES.length) {
			String name = flag <= 5 ? "党员远教" : "荆楚党建";
			column.setText(name + ">" + TITLES[flag]);
			// && binds tighter than ||, so the city is sent only for flag 1 and the even flags 6
			// to 12. For example, flag 8 loads 荆楚党建 公示公告 with the city, while flag 7 loads 时政新闻
			// without it.
			if (flag == 1 || flag >= 6 && flag % 2 == 0) {
				runnable = new GetArticeRunnable(handler, name, TITLES[flag], "" + UserInfo.getCity());
			} else {
				runnable = new GetColumnListRunnable(handler, name, TITLES[flag]);
			}
		} else {
			column.setText("党建管理");
			runnable = new LoadMoreInfo(handler, "", "", "");
		}
		new Thread(runnable).start();
	}

	/**
	 * Built as a field initializer on the main thread, so it exists before onCreate passes it on,
	 * and its messages run where the views may be touched.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0 && msg.obj != null) {
				// A fresh list per reply, so a later reply replaces the rows instead of adding to
				// them.
				news = new ArrayList<New>();
				GardendInfoUtil.binddata(news, (Map<String, Object>) msg.obj);
				listView.setAdapter(new GardendInfoAdapter(MoreInfoActivity.this, news));
			} else {
				showToast("没有找到相关数据，请检查网络是否连接");
			}
		}
	};

	@Override
	protected void onDestroy() {
		runnable.stop();
		super.onDestroy();
	}
}
