/*
 * Shows one section's articles in six switchable columns, each loaded over HTTP and listed in a
 * pull-to-refresh list whose items open ArticleActivity. A fetch sets the shared column field,
 * then runs this activity's run() on a new thread, which stores the result in the data field for
 * that column. A main-thread Handler post reads that field a fixed time later (4 s at start, 3 s
 * after a tab tap), binds up to 20 entries into a new list and adapter, and wires item clicks. A
 * pull refresh runs GetDataTask, which raises count and starts a GetColumnListRunnable through
 * getInfo1; that runnable's result arrives in handler1, which refills the current column's list.
 */
package com.Team.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.Team.R;
import com.Team.adapter.GardendInfoAdapter;
import com.Team.entity.New;
import com.Team.http.HttpHelper;
import com.Team.thread.GetColumnListRunnable;
import com.Team.utils.ExpertUtil;
import com.Team.utils.GardendInfoUtil;
import com.view.PullToRefreshBase;
import com.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

public class WlanHelpFarmerActivity extends CBaseActivity implements Runnable {
	private TextView wxhn_tv1, wxhn_tv2, wxhn_tv3, wxhn_tv4, wxhn_tv5,
			wxhn_tv6,head_nav_text;
	private TextView wxhn_tv7;
	private Object object;
	/**
	 * One map per column index: data holds column 0 and data5 holds column 5. run() writes them on
	 * a background thread, and the delayed runnables and handler1 read them on the main thread.
	 */
	private Map<String, Object> data, data1, data2, data3, data4, data5;
	private ListView wxhn_list;
	private GardendInfoAdapter gar;
	private ProgressDialog mProgressDialog;
	/**
	 * list1 to list6 back the adapter for columns 0 to 5. Each is replaced with a new list on
	 * every delayed load. handler1 clears and refills the existing one, so that column must have
	 * loaded once before a pull refresh can fill it.
	 */
	private ArrayList<New> news, list1, list2, list3, list4, list5, list6;
	/**
	 * Tab index from 0 to 5. The click handlers set it on the main thread before they start the
	 * fetch thread. run(), GetDataTask.onPostExecute and handler1 all branch on it.
	 */
	private int column;
	private Handler handler;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Amount passed to binddata_more by handler1. It starts at 5 and each pull refresh adds 10
	 * before fetching, so the first refresh asks for 15 and the second for 25. It is never reset
	 * when the tab changes.
	 */
	private int count = 5;
	/**
	 * Holds the most recent pull-refresh runnable so that getInfo1 can stop it before it starts
	 * another.
	 */
	private GetColumnListRunnable runnable2=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android needs window features to be requested before setContentView, which is why this
		// call comes before the layout is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wlanhelp);
		wxhn_tv1 = (TextView) findViewById(R.id.wxhn_tv1);
		wxhn_tv2 = (TextView) findViewById(R.id.wxhn_tv2);
		wxhn_tv3 = (TextView) findViewById(R.id.wxhn_tv3);
		wxhn_tv4 = (TextView) findViewById(R.id.wxhn_tv4);
		wxhn_tv5 = (TextView) findViewById(R.id.wxhn_tv5);
		wxhn_tv6 = (TextView) findViewById(R.id.wxhn_tv6);
		wxhn_tv7 = (TextView) findViewById(R.id.wxhn_tv7);
		head_nav_text=(TextView) findViewById(R.id.head_nav_text);
		// column is still 0 here, so the first fetch loads 热点资讯 for the initial list.
		new Thread(WlanHelpFarmerActivity.this).start();
		mActivityTitle = "无线惠农";
		mProgressDialog = new ProgressDialog(this);
		// The dialog is cancelled by every delayed load and by handler1, whether the fetch
		// succeeded or failed.
		ExpertUtil.load(mProgressDialog);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.wxhn_list);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					public void onRefresh() {
						// 下拉刷新任务
						new GetDataTask().execute();
					}
				});
		// The inner ListView of the pull-to-refresh widget receives every adapter and item-click
		// listener below.
		this.wxhn_list = mPullRefreshListView.refreshableView;
		// Bound to the main looper, so each delayed runnable posted through it can touch views
		// directly.
		handler = new Handler(getMainLooper());
		// A single check 4 s after start. If the thread started above has not yet stored data, the
		// toast is shown and nothing retries until a tab is tapped or the list is pulled.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				System.out.println("postDelayed====================");
				if (data != null) {
					mProgressDialog.cancel();
					list1 = new ArrayList<New>();
					gar = new GardendInfoAdapter(
							WlanHelpFarmerActivity.this, list1);
					try {
						// The 20 is the same argument that handler1 fills from count. An exception
						// here leaves whatever entries were already added, and the adapter is
						// still set below.
						GardendInfoUtil.binddata_more(list1, data,20);
					} catch (Exception e) {
						showToast("加载失败，请稍候再试");
					}
					wxhn_list.setAdapter(gar);
					// With more than 15 entries the list stacks from the bottom and always scrolls
					// to the end. At 20 entries it is pinned to the end, and at 15 or fewer it
					// stays in normal top-down order.
					if (list1.size() > 15) {
						wxhn_list.setStackFromBottom(true);
						wxhn_list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					}
					// The listener reads list1 at click time. A later tab load or refresh that
					// replaces or refills list1 changes what each position opens.
					wxhn_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent(WlanHelpFarmerActivity.this,
									ArticleActivity.class);
							String content = list1.get(position).getContent();
							String time = list1.get(position).getTime();
							String Athour = list1.get(position).getAthour();
							String title = list1.get(position).getTitle();
							intent.putExtra("content", content);
							intent.putExtra("time", time);
							intent.putExtra("athour", Athour);
							intent.putExtra("articleid", list1.get(position).getIntId());
							intent.putExtra("title", title);
							intent.putExtra("fag", "无线惠农");
							// The "state" extra tells ArticleActivity which screen opened it. It
							// is 4 for the initial load, and 5 to 10 for the taps on wxhn_tv1 to
							// wxhn_tv6.
							intent.putExtra("state", 4);
							startActivity(intent);
						}
					});
				} else {
					showToast("加载失败，请重新进入该界面");
				}
			}

		}, 4000);
		wxhn_tv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before starting the thread so that run() picks the request for this tab. The
				// same field also routes later pull refreshes.
				column = 0;
				new Thread(WlanHelpFarmerActivity.this).start();
				// wxhn_tv7 shows the label of the selected column. Each tab writes its own label
				// here.
				wxhn_tv7.setText("热点资讯");
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						System.out.println("onClick====================");
						if (data != null) {
							if (data != null) {
								mProgressDialog.cancel();
								// The old adapter is dropped and a fresh one is built over a new
								// list, so the previous column's entries are not mixed in.
								gar=null;
								list1 = new ArrayList<New>();
								gar = new GardendInfoAdapter(
										WlanHelpFarmerActivity.this, list1);
								try {
									GardendInfoUtil.binddata_more(list1, data,20);
								} catch (Exception e) {
									showToast("加载失败，请稍候再试");
								}
								// This tab does not apply the more-than-15 stacking rule that the
								// other tabs use. Any stack mode left by an earlier tab stays in
								// effect.
								wxhn_list.setAdapter(gar);
								wxhn_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										Intent intent = new Intent(
												WlanHelpFarmerActivity.this,
												ArticleActivity.class);
										String content = list1.get(position)
												.getContent();
										String time = list1.get(position)
												.getTime();
										String Athour = list1.get(position)
												.getAthour();
										String title = list1.get(position)
												.getTitle();
										intent.putExtra("content", content);
										intent.putExtra("time", time);
										intent.putExtra("athour", Athour);
										intent.putExtra("articleid", list1.get(position).getIntId());
										intent.putExtra("title", title);
										intent.putExtra("fag", "无线惠农");
										intent.putExtra("state", 5);
										startActivity(intent);
									}
								});
							} else {
								showToast("加载失败，请稍候再试");
							}
						}
					}
				}, 3000);

			}

		});
		wxhn_tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				column = 1;
				new Thread(WlanHelpFarmerActivity.this).start();
				wxhn_tv7.setText("农技资讯");

				// Each tab starts the fetch first and reads the result 3 seconds later.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (data1 != null) {
							mProgressDialog.cancel();
							gar=null;
							list2 = new ArrayList<New>();
							gar = new GardendInfoAdapter(
									WlanHelpFarmerActivity.this, list2);
							try {
								GardendInfoUtil.binddata_more(list2, data1,20);
							} catch (Exception e) {
								showToast("加载失败，请稍候再试");
							}
							wxhn_list.setAdapter(gar);
							if (list2.size() > 15) {
								wxhn_list.setStackFromBottom(true);
								wxhn_list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
							}
							wxhn_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Intent intent = new Intent(
											WlanHelpFarmerActivity.this,
											ArticleActivity.class);
									String content = list2.get(position)
											.getContent();
									String time = list2.get(position).getTime();
									String Athour = list2.get(position)
											.getAthour();
									String title = list2.get(position)
											.getTitle();
									intent.putExtra("content", content);
									intent.putExtra("time", time);
									intent.putExtra("athour", Athour);
									intent.putExtra("articleid", list2.get(position).getIntId());
									intent.putExtra("title", title);
									intent.putExtra("fag", "无线惠农");
									intent.putExtra("state", 6);
									startActivity(intent);
								}
							});
						} else {
							showToast("加载失败，请稍候再试");
						}
					}

				}, 3000);
			}

		});
		wxhn_tv3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				column = 2;
				new Thread(WlanHelpFarmerActivity.this).start();
				wxhn_tv7.setText("产业资讯");
				
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// On a null result the list is still replaced by an empty adapter, so the
						// previous column's rows do not stay visible under this tab's label.
						if (data2 == null) {
							mProgressDialog.cancel();
							showToast("加载失败，请稍候再试");
							list3 = new ArrayList<New>();
							wxhn_list.setAdapter(new GardendInfoAdapter(WlanHelpFarmerActivity.this, list3));
						} else {
							mProgressDialog.cancel();
							gar=null;
							list3 = new ArrayList<New>();
							gar = new GardendInfoAdapter(
									WlanHelpFarmerActivity.this, list3);
							try {
								GardendInfoUtil.binddata_more(list3, data2,20);
							} catch (Exception e) {
								showToast("加载失败，请稍候再试");
							}
							wxhn_list.setAdapter(gar);
							if (list3.size() > 15) {
								wxhn_list.setStackFromBottom(true);
								wxhn_list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
							}
						}
						// The listener is attached in both branches. After a failed load it sits
						// over an empty list3, so no clicks reach it.
						wxhn_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent intent = new Intent(
										WlanHelpFarmerActivity.this,
										ArticleActivity.class);
								String content = list3.get(position)
										.getContent();
								String time = list3.get(position).getTime();
								String Athour = list3.get(position).getAthour();
								String title = list3.get(position).getTitle();
								intent.putExtra("content", content);
								intent.putExtra("time", time);
								intent.putExtra("athour", Athour);
								intent.putExtra("articleid", list3.get(position).getIntId());
								intent.putExtra("title", title);
								intent.putExtra("fag", "无线惠农");
								intent.putExtra("state", 7);
								startActivity(intent);
							}
						});
					}
				}, 3000);
			}

		});
		wxhn_tv4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				column = 3;
				new Thread(WlanHelpFarmerActivity.this).start();
				wxhn_tv7.setText("民生信息");
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (data3 == null) {
							mProgressDialog.cancel();
							showToast("加载失败，请稍候再试");
							list4 = new ArrayList<New>();
							wxhn_list.setAdapter(new GardendInfoAdapter(WlanHelpFarmerActivity.this, list4));
						} else {
							mProgressDialog.cancel();
							gar=null;
							list4 = new ArrayList<New>();
							gar = new GardendInfoAdapter(
									WlanHelpFarmerActivity.this, list4);
							try {
								GardendInfoUtil.binddata_more(list4, data3,20);
							} catch (Exception e) {
								showToast("加载失败，请稍候再试");
							}
							wxhn_list.setAdapter(gar);
							if (list4.size() > 15) {
								wxhn_list.setStackFromBottom(true);
								wxhn_list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
							}
						}
						wxhn_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent intent = new Intent(
										WlanHelpFarmerActivity.this,
										ArticleActivity.class);
								String content = list4.get(position)
										.getContent();
								String time = list4.get(position).getTime();
								String Athour = list4.get(position).getAthour();
								String title = list4.get(position).getTitle();
								intent.putExtra("content", content);
								intent.putExtra("time", time);
								intent.putExtra("athour", Athour);
								intent.putExtra("articleid", list4.get(position).getIntId());
								intent.putExtra("title", title);
								intent.putExtra("fag", "无线惠农");
								intent.putExtra("state", 8);
								startActivity(intent);
							}
						});
					}

				}, 3000);

			}

		});
		wxhn_tv5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				column = 4;
				new Thread(WlanHelpFarmerActivity.this).start();
				wxhn_tv7.setText("致富科技");

				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (data4 == null) {
							mProgressDialog.cancel();
							showToast("加载失败，请稍候再试");
							list5 = new ArrayList<New>();
							wxhn_list.setAdapter(new GardendInfoAdapter(WlanHelpFarmerActivity.this, list5));
						} else {
							mProgressDialog.cancel();
							gar=null;
							list5 = new ArrayList<New>();
							gar = new GardendInfoAdapter(
									WlanHelpFarmerActivity.this, list5);
							try {
								GardendInfoUtil.binddata_more(list5, data4,20);
							} catch (Exception e) {
								showToast("加载失败，请稍候再试");
							}
							wxhn_list.setAdapter(gar);
							if (list5.size() > 15) {
								wxhn_list.setStackFromBottom(true);
								wxhn_list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
							}
						}
						wxhn_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent intent = new Intent(
										WlanHelpFarmerActivity.this,
										ArticleActivity.class);
								String content = list5.get(position)
										.getContent();
								String time = list5.get(position).getTime();
								String Athour = list5.get(position).getAthour();
								String title = list5.get(position).getTitle();
								intent.putExtra("content", content);
								intent.putExtra("time", time);
								intent.putExtra("athour", Athour);
								intent.putExtra("articleid", list5.get(position).getIntId());
								intent.putExtra("title", title);
								intent.putExtra("fag", "无线惠农");
								intent.putExtra("state", 9);
								startActivity(intent);
							}
						});
					}

				}, 3000);
			}

		});
					// Tapping the header text opens LoginActivity. It does not affect the column
					// state.
					head_nav_text.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(WlanHelpFarmerActivity.this,LoginActivity.class);
							startActivity(intent);
						}
					});
		wxhn_tv6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				column = 5;
				new Thread(WlanHelpFarmerActivity.this).start();
				wxhn_tv7.setText("供应求购");

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						// A null data5 means either that no fetch for column 5 has finished within
						// 3 s or that every one has failed. A value from an earlier success is
						// reused.
						if (data5 == null) {
							mProgressDialog.cancel();
							showToast("加载失败，请稍候再试");
							list6 = new ArrayList<New>();
							wxhn_list.setAdapter(new GardendInfoAdapter(WlanHelpFarmerActivity.this, list6));
						} else {
							mProgressDialog.cancel();
							gar=null;
							list6 = new ArrayList<New>();
							gar = new GardendInfoAdapter(
									WlanHelpFarmerActivity.this, list6);
							try {
								GardendInfoUtil.binddata_more(list6, data5,20);
							} catch (Exception e) {
								showToast("加载失败，请稍候再试");
							}
							wxhn_list.setAdapter(gar);
							if (list6.size() > 15) {
								wxhn_list.setStackFromBottom(true);
								wxhn_list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
							}
						}
						wxhn_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent intent = new Intent(
										WlanHelpFarmerActivity.this,
										ArticleActivity.class);
								String content = list6.get(position)
										.getContent();
								String time = list6.get(position).getTime();
								String Athour = list6.get(position).getAthour();
								String title = list6.get(position).getTitle();
								intent.putExtra("content", content);
								intent.putExtra("time", time);
								intent.putExtra("athour", Athour);
								intent.putExtra("articleid", list6.get(position).getIntId());
								intent.putExtra("title", title);
								intent.putExtra("fag", "无线惠农");
								intent.putExtra("state", 10);
								startActivity(intent);
							}
						});
					}

				}, 3000);
			}

		});
	}

	/**
	 * Performs one blocking request per call, chosen by column, and stores the map in that
	 * column's field. If the request throws, the field keeps its previous value. A column that
	 * once loaded therefore shows its old data after a failed refetch, and one that never loaded
	 * stays null.
	 */
	@Override
	public void run() {
		
		if (column == 0) {
			try {
				data = HttpHelper.getWAPList("无线惠农", "热点资讯");
			
			} catch (Exception e) {
				showToast("没有找到相关数据");
			}
		} else if (column == 1) {
			try {
				data1 = HttpHelper.getWAPList("无线惠农", "农技资讯");
			} catch (Exception e) {
				showToast("没有找到相关数据");
			}
		} else if (column == 2) {
			try {
				data2 = HttpHelper.getWAPList("无线惠农", "产业资讯");
			} catch (Exception e) {
				showToast("没有找到相关数据");
			}
		} else if (column == 3) {

			try {
				data3 = HttpHelper.getWAPList("无线惠农", "民生信息");

			} catch (Exception e) {
				showToast("没有找到相关数据");
			}
		} else if (column == 4) {
			try {
				// The column title sent here is the one that identifies column 4 to the server,
				// independent of the label written to wxhn_tv7.
				data4 = HttpHelper.getWAPList("无线惠农", "科技致富");
			} catch (Exception e) {
				showToast("没有找到相关数据");
			}
		} else if (column == 5) {

			try {
				data5 = HttpHelper.getWAPList("无线惠农", "供应求购");

			} catch (Exception e) {
				showToast("没有找到相关数据");
			}
		}

	}
	
	/**
	 * Calls stop on the previous runnable, if there is one, before replacing it, then runs the new
	 * runnable on its own thread. Its result is delivered to handler1.
	 */
	private void getInfo1(final String name,final String title){
		if(runnable2!=null)
			runnable2.stop();
		runnable2 = new GetColumnListRunnable(handler1,name,title);
		new Thread(runnable2).start();
	}
	/**
	 * Created with the no-argument constructor while the activity is being built. It therefore
	 * uses the main thread's looper, and handleMessage may update the list.
	 */
	Handler handler1=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			System.out.println("handler通知数据");
			super.handleMessage(msg);
			// A what of 0 means obj carries the fetched map. Any other value only cancels the
			// dialog and keeps the list as it is.
			if(msg.what==0){
				System.out.println("handleMessage=========1");
				// This local map shadows the data field, so a pull refresh does not change what
				// the column-0 tab load reads.
				Map<String,Object> data =(Map<String, Object>) msg.obj;
					// A null map returns early after cancelling the dialog, and the current
					// adapter stays in place.
					if(data==null){
						mProgressDialog.cancel();
						return;
					}
					
				// The list already held by the current column is emptied and refilled, and a new
				// adapter is then set over it.
				if(column==0){
					try {
						list1.clear();
						GardendInfoUtil.binddata_more(list1, data, count);
					} catch (Exception e) {
						showToast("加载失败，请稍候再试");
					}
					// A new adapter is built over the refilled list rather than notifying the old
					// one, so the item-click listener still reads the same list object.
					gar = new GardendInfoAdapter(WlanHelpFarmerActivity.this, list1);
					
				}else if (column==1) {
					try {
						list2.clear();
						GardendInfoUtil.binddata_more(list2, data, count);
					} catch (Exception e) {
						showToast("加载失败，请稍候再试");
					}
					gar = new GardendInfoAdapter(WlanHelpFarmerActivity.this, list2);
				}else if (column==2) {
					try {
						list3.clear();
						GardendInfoUtil.binddata_more(list3, data, count);
					} catch (Exception e) {
						showToast("加载失败，请稍候再试");
					}
					gar = new GardendInfoAdapter(WlanHelpFarmerActivity.this, list3);
				}else if (column==3) {
					try {
						list4.clear();
						GardendInfoUtil.binddata_more(list4, data, count);
					} catch (Exception e) {
						showToast("加载失败，请稍候再试");
					}
				    gar = new GardendInfoAdapter(WlanHelpFarmerActivity.this, list4);
				}else if (column==4) {
					try {
						list5.clear();
						GardendInfoUtil.binddata_more(list5, data, count);
					} catch (Exception e) {
						showToast("加载失败，请稍候再试");
					}
					gar = new GardendInfoAdapter(WlanHelpFarmerActivity.this, list5);
				}else if (column==5) {
					try {
						list6.clear();
						GardendInfoUtil.binddata_more(list6, data, count);
					} catch (Exception e) {
						showToast("加载失败，请稍候再试");
					}
					gar = new GardendInfoAdapter(WlanHelpFarmerActivity.this, list6);
				
				}
				// Runs for every column index 0 to 5. For any other value gar is still the
				// previous adapter and is set again unchanged.
				wxhn_list.setAdapter(gar);
			}
			else{
				System.out.println("handler获取数据失败");
				mProgressDialog.cancel();
			}
		}
	};

	 /**
	  * Drives pull-to-refresh. doInBackground only waits 4 s and returns null. onPostExecute then
	  * runs on the main thread and starts the actual fetch.
	  */
	 class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {

			try {
				Thread.sleep(4000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Incremented before the fetch starts, so the first refresh binds with 15 rather than
			// 5.
			count =count+10;
			switch (column) {
			case 0:
				
				getInfo1("无线惠农","热点资讯");
				break;
			case 1:
				
				getInfo1("无线惠农","农技资讯");
				break;
			case 2:
				
				getInfo1("无线惠农","产业资讯");
				break;
			case 3:
				getInfo1("无线惠农","民生信息");
				
				break;
			case 4:
				
				getInfo1("无线惠农","科技致富");
				break;
			case 5:
				getInfo1("无线惠农","供应求购");
				break;
			}
			// Runs right after getInfo1 has started the background fetch. The refresh indicator
			// therefore closes before handler1 receives the data.
			mPullRefreshListView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}
}
