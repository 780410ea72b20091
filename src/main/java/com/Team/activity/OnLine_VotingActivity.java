/*
 * Lists the candidates of an online vote and submits the user's picks. A background
 * LoadVoteRunnable reports to `handler`, which builds the candidate list, picks an adapter and
 * layout from the first entry's vote type, and fills the title, rule text and background colour.
 * Pressing the vote button asks HttpHelper.checkvoting whether this device has already voted. It
 * then posts every entry held in the static ZJTPAdapter.selectMap through PostVotingRunnable
 * threads, whose results arrive on `mHandler`. selectMap is shared with the adapter and is cleared
 * after a successful vote, after an "already voted" answer and on destroy.
 */
package com.Team.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Team.R;
import com.Team.adapter.ZJTPAdapter;
import com.Team.adapter.ZJTPAdapter1;
import com.Team.entity.BestExpert;
import com.Team.http.HttpHelper;
import com.Team.thread.LoadVoteRunnable;
import com.Team.thread.PostVotingRunnable;
import com.Team.utils.ExpertUtil;
import com.Team.utils.MyImageDownloader;
import com.calbedor.tools.android.CommonHelper;
import com.view.PullToRefreshBase;
import com.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OnLine_VotingActivity extends CLBaseActivity implements
		View.OnClickListener {
	
	
	private PullToRefreshListView mPullRefreshListView;
	private ZJTPAdapter mRemoteAdapter;
	private ZJTPAdapter1 mRemoteAdapter1;
	/**
	 * Current loader; getInfo stops the previous one before starting another, so a pull-to-refresh
	 * does not leave two loaders reporting to the same handler.
	 */
	LoadVoteRunnable runnable = null;
	ProgressDialog mProgressDialog;
	private TextView tv_title;// 竞选标题
	private TextView tv_rule;// 竞选规则
	private TextView tv_check;// 查看规则
	private Button mbt_ok;
	private int count = 5;
	private ArrayList<BestExpert> bestExperts;// 获取相关信息
	public ArrayList<BestExpert> list1;
	private ListView listView = null;
	private LinearLayout layout = null;
	private int vot_num = 0;
	private ImageView imageView;// 图片和视屏区域
	private PostVotingRunnable postVotingRunnable;
	private String bg_color;
	private String title;
	private String name;
	public List<Integer> list = new ArrayList<Integer>();// 定义集合存储ID值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_voting);
		initHead(R.string.zaixiantoupiao_nav_title);
		init();
		getInfo();
	}
	@Override
	protected void onDestroy() {
		// selectMap is static on ZJTPAdapter and outlives this activity, so clearing it here keeps
		// old picks from showing up the next time the screen opens.
		ZJTPAdapter.selectMap.clear();
		super.onDestroy();
	}
	/**
	 * The dialog is created after the thread starts, but `handler` runs on the main thread, which
	 * is busy in this method until it returns, so mProgressDialog is always set before any reply
	 * is handled.
	 */
	private void getInfo() {
		if (runnable != null) {
			runnable.stop();
		}
		runnable = new LoadVoteRunnable(handler);
		new Thread(runnable).start();
		mProgressDialog = new ProgressDialog(this);
		ExpertUtil.load(mProgressDialog);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 0 means the load returned; any other code is treated as a network failure.
			if (msg.what == 0) {
				@SuppressWarnings("unchecked")
				Map<String, Object> data = (Map<String, Object>) msg.obj;
				// The order of the checks matters: null is tested before containsKey, and
				// containsKey before the cast to List, so none of them can throw.
				if (data == null || !data.containsKey("item") || ((List<?>) data.get("item")).isEmpty()) {
					mProgressDialog.cancel();
					showToast("没有找到相关数据");
				} else {
					if (data.containsKey("item")) {
						bestExperts = new ArrayList<BestExpert>();
						mProgressDialog.cancel();
						ExpertUtil.binddatamore(bestExperts, data);
						mRemoteAdapter = new ZJTPAdapter(OnLine_VotingActivity.this,
								bestExperts);
						mRemoteAdapter1 = new ZJTPAdapter1(OnLine_VotingActivity.this,
								bestExperts);
						// The first entry decides the whole layout. Types 1 and 2 use a plain
						// ZJTPAdapter list; any other value shows the video thumbnail and uses
						// ZJTPAdapter1. A non-numeric type makes parseInt throw
						// NumberFormatException.
						int voteType = Integer.parseInt(bestExperts.get(0)
								.getVotetype());
						bg_color = bestExperts.get(0).getBgcolor();
						// Color.parseColor accepts forms such as "#RRGGBB" or a named colour; null
						// or any other text throws.
						layout.setBackgroundColor(Color.parseColor(bg_color));
						if (voteType == 1 || voteType == 2) {
							listView.setAdapter(mRemoteAdapter);
						} else {
							imageView = (ImageView)findViewById(R.id.zxtp_video);
							// Tapping the thumbnail hands the first entry's video URL to any app
							// registered for ACTION_VIEW with type video/mp4.
							imageView.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									Uri uri = Uri.parse(bestExperts.get(0).getVideoUrl());
									intent.setDataAndType(uri, "video/mp4");
									startActivity(intent);
								}
							});
							
							imageView.setVisibility(View.VISIBLE);
							MyImageDownloader downloader = new MyImageDownloader();
							downloader.download(bestExperts.get(0).getImgUrl(),imageView);
							listView.setAdapter(mRemoteAdapter1);

						}

						// With 10 or more candidates the list opens at its last rows and stays
						// scrolled to the end when its data changes; with 9 it opens at the top.
						if (bestExperts.size() >= 10) {
							listView.setStackFromBottom(true);
							listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
						}

						tv_title.setText(bestExperts.get(0)
								.getVcName());
						tv_rule.setText(bestExperts.get(0)
								.getVcRule());
						// The rules page reads flag 3 to choose its header text and "bg" for its
						// background colour, so both extras must be set.
						tv_check.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										OnLine_VotingActivity.this,
										OnLine_VotingInfo.class);
								intent.putExtra("title", "投票规则");
								intent.putExtra("flag", 3);
								intent.putExtra("bg", bestExperts.get(0)
										.getBgcolor());
								intent.putExtra("info", bestExperts.get(0)
										.getVcRule());
								startActivity(intent);
							}
						});
					}
				}
			} else {
				mProgressDialog.cancel();
				showToast("请检查网络连接");
			}
		}
	};
	/**
	 * Code 0 is a successful vote: the button is disabled so the same selection is not sent again.
	 * Any other code is a failed vote, which keeps the selection and the button.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what != 0) {
				showToast("请检查网络连接");
			} else {
				showToast("投票成功");
				ZJTPAdapter.selectMap.clear();
				mbt_ok.setEnabled(false);
			}
			// Clearing the field after every reply lets onClick, which tests it for null, accept
			// the next press.
			if (postVotingRunnable != null) {
				postVotingRunnable.stop();
			}
			postVotingRunnable = null;
		};
	};

	/**
	 * Binds the views and the pull-to-refresh listener; the adapters themselves are attached
	 * later, once data arrives.
	 */
	public void init() {
		mActivityTitle = "在线投票";
		name = mActivityTitle;
		title = "2012年十佳专家投票";
		tv_title = (TextView) findViewById(R.id.tv_best_expere);
		tv_rule = (TextView) findViewById(R.id.check_info);
		tv_check = (TextView) findViewById(R.id.check_guize);
		mbt_ok = (Button) findViewById(R.id.qd_toup);
		layout = (LinearLayout) findViewById(R.id.online_layout);
		mbt_ok.setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.bestExper_list);
		mPullRefreshListView.setFocusable(false);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh() {

						new GetDataTask().execute();
					}
				});
		// The adapters and scrolling options go on this inner list, not on the
		// PullToRefreshListView wrapper.
		listView = mPullRefreshListView.refreshableView;
	
	}

	/**
	 * Waits 4 seconds off the main thread, then reloads on the main thread and ends the refresh
	 * animation; an interrupt only ends the wait early.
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
			count = count + 5;
			getInfo();
			mPullRefreshListView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}

	/**
	 * Copies the map's values into a new list in key-iteration order and leaves the map unchanged;
	 * an empty map gives an empty list.
	 */
	public ArrayList<BestExpert> getdata(Map<Integer, BestExpert> selectMap) {
		ArrayList<BestExpert> besExpert = new ArrayList<BestExpert>();
		for (Iterator<Integer> it = selectMap.keySet().iterator(); it.hasNext();) {
			Integer key = it.next();
			besExpert.add(selectMap.get(key));
		}
		return besExpert;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qd_toup:
			String imei = CommonHelper.getMidNotSecret(OnLine_VotingActivity.this);
			
			Map<Integer, BestExpert>  map =  ZJTPAdapter.selectMap;
			getdata(map);
			// null means the check failed, an empty string means no vote is recorded yet, and any
			// other string means this device already voted.
			String flag = HttpHelper.checkvoting(imei, ZJTPAdapter.typeid);
			if(flag==null){
				showToast("请检查网络连接");
			}else if(flag.equals("")){//如果flag为空 进入提交在线投票 否则提示投票过..
				// A non-null runnable means an earlier submission has not yet been answered on
				// mHandler.
				if (postVotingRunnable == null) {
					list1 = getdata(map);// 调用投票对象集合 发送给服务器投票
					// One PostVotingRunnable is started per selected candidate, with that
					// candidate's type id and article id; the field keeps the last one. For
					// example, 3 picks start 3 threads, while 0 picks start none and leave the
					// field null.
					for( int i =0 ; i<list1.size();i++){
						// 投票请求
						postVotingRunnable = new PostVotingRunnable(mHandler,
								CommonHelper.getMidNotSecret(OnLine_VotingActivity.this),
								list1.get(i).getTypeid(),list1.get(i).getAticleid(),"1");// 投票操作
					new Thread(postVotingRunnable).start();
					}
				} else {
					showToast("正在提交中，请稍等...");
				}
			}else{
				showToast("你已经投过票了");
				mbt_ok.setEnabled(false);
				map.clear();
				
			}
			
			
			break;

		}
	}

}
