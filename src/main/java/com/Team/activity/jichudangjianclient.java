/*
 * Shows four tabs of article lists fetched from the server, and opens an article screen or a
 * "more" screen on taps. onCreate builds the tabs, starts one thread that runs run(), and posts
 * two main-thread bindings at 3000 ms and 4000 ms. Each binding copies data_1 or data_2 into a
 * fresh list through GardendInfoUtil.binddata and attaches an adapter and a click handler.
 * Selecting tag2, tag3 or tag4 repeats the same pattern for that tab's own list views after
 * setting column. The fixed delays are the only ordering between the worker thread that writes
 * data_1 and data_2 and the main-thread runnables that read them.
 */
package com.Team.activity;

import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.gesture.GestureOverlayView.OnGestureListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.Team.R;
import com.Team.adapter.GardendInfoAdapter;
import com.Team.entity.New;
import com.Team.groups.Userinfo.UserInfo;
import com.Team.http.HttpHelper;
import com.Team.utils.GardendInfoUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Screen with four tabs. Each tab shows two lists. run() fetches both lists on a worker thread,
 * and delayed main-thread runnables bind them to the views. The field column picks which pair run()
 * fetches, so it must be set before each thread starts.
 */
public class jichudangjianclient extends CBaseActivity implements Runnable,OnGestureListener{
	private TextView second ,third,head_nav_text;
	/**
	 * Every binding runnable reassigns this field to a new adapter. Each list view keeps the
	 * adapter it was given, so the field only refers to the most recently created one.
	 */
	private GardendInfoAdapter gar;
	/**
	 * There are eight list views, two per tab: gardend_list and newslist for tag1, newslist_1 and
	 * newslist_2 for tag2, newslist_6 and newslist_3 for tag3, newslist_7 and newslist_4 for tag4.
	 * Each is looked up only when its binding runs.
	 */
	private ListView listview,listviewnews,listview_1,listviewnews_1,listpeople,
	listpeople_1,liststudy,liststudy_1;
	private TabHost tabHost,tablehost;
	private TextView tv_gardent_more,tv_more,tv_more_1,tv_gardent_more_1;
	private TextView tv_gardent_more_5;
	private ImageView line1;
	private TextView tv_gardent_more_2,tv_more_3,tv_more_4;
	/**
	 * Each list backs one list view in the same order as the list views above. Its binding
	 * replaces it with a new ArrayList every time it runs. The click handlers read the field at
	 * click time, so they always index the latest list.
	 */
	private ArrayList<New> list,list1,list2,list3,list4,list5,list6,list7;
	/**
	 * run() writes these on the worker thread, and the binding runnables read them on the main
	 * thread. data_1 always gets the city-filtered announcements; data_2 gets the category that
	 * column selects. A field is replaced only after its request returns, so a binding that fires
	 * during a fetch reads the earlier map.
	 */
	private Map<String,Object> data_1,data_2;
	private int column;
	/**
	 * Set once here. The click handlers declare their own local title variables, which shadow this
	 * field.
	 */
	private String title;
	private int click=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置没有标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires window features to be requested before setContentView, so this call has
		// to stay ahead of the next line or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.jinchudangjian);
		third=(TextView)this.findViewById(R.id.third);
		// Looked up with the same id as tabHost below, so both fields refer to one TabHost.
		tablehost=(TabHost)this.findViewById(R.id.ss);
		tv_gardent_more=(TextView)this.findViewById(R.id.tv_gardent_more);
		tv_more=(TextView)this.findViewById(R.id.tv_more);
		head_nav_text=(TextView)this.findViewById(R.id.head_nav_text);
		second=(TextView)this.findViewById(R.id.second);
		line1=(ImageView)findViewById(R.id.blueline);
		// column 0 makes the first run() fetch the announcements plus the news category. It has to
		// be assigned before the thread starts on the next lines.
		column=0;
		title="时政新闻";
		 // A TabHost found by findViewById needs setup() before any tab is added. Otherwise addTab
		 // fails because the tab widget and content frame are not initialised.
		 tabHost=(TabHost)findViewById(R.id.ss);
			tabHost.setup();
			
			// The tags tag1 to tag4 are the strings onTabChanged compares against, so renaming a
			// tag here means renaming the matching branch too.
			TabSpec noticeSpec = tabHost.newTabSpec("tag1");
			noticeSpec.setIndicator("公告公示", null);
			noticeSpec.setContent(R.id.lin1);

			TabSpec newsSpec = tabHost.newTabSpec("tag2");
			newsSpec.setIndicator("时政新闻", null);
			newsSpec.setContent(R.id.lin2);
			
			TabSpec talentSpec = tabHost.newTabSpec("tag3");
			talentSpec.setIndicator("人才培养", null);
			talentSpec.setContent(R.id.lin3);
			
			TabSpec studySpec = tabHost.newTabSpec("tag4");
			studySpec.setIndicator("理论学习", null);
			studySpec.setContent(R.id.lin4);

			// The order of addTab sets the tab indices, so setCurrentTab(0) selects tag1. The
			// change listener is only registered at the end of onCreate, so neither the adds nor
			// this selection reach it. The first tab is filled by the two bindings posted below
			// instead.
			tabHost.addTab(noticeSpec);
			tabHost.addTab(newsSpec);
			tabHost.addTab(talentSpec);
			tabHost.addTab(studySpec);
			tabHost.setCurrentTab(0);
			third.setText("公示公告");
			//与服务器沟通
			Thread thread=	new Thread(this);
			thread.start();
			mActivityTitle="荆楚党建";
			//延时等待后台线程取回数据后再绑定
			Handler handler=new Handler(this.getMainLooper());
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					System.out.println("handler================================");
					//界面和数据绑定
					list=new ArrayList<New>();
					gar=new GardendInfoAdapter(jichudangjianclient.this,list);
					  try{
				           // If binding throws, the toast is shown, and the list view still gets
				           // the adapter with whatever the list holds.
				           GardendInfoUtil.binddata(list,data_1,new New().getImei());
						}catch(Exception e)
						{
							showToast("数据加载失败,请重新进入该界面");
						}
					listview= (ListView) findViewById(R.id.gardend_list);
					listview.setAdapter(gar);		
				         listview.setOnItemClickListener(new OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
								        Intent intent=new Intent(jichudangjianclient.this,ArticleActivity.class);
										// The clicked row position is used directly as the
										// index into list.
										String content=list.get(position).getContent();
										String time=list.get(position).getTime();
										String Athour=list.get(position).getAthour();
										String title=list.get(position).getTitle();	
										intent.putExtra("content", content);
										 intent.putExtra("time", time);
										  intent.putExtra("athour", Athour);
										  intent.putExtra("articleid", list.get(position).getIntId());
										  intent.putExtra("title", title);
										  // The state extra is 16 for the first list of every tab,
										  // all of which bind data_1. The second lists use 17, 18,
										  // 19 and 20 in tab order.
										  intent.putExtra("state", 16);
										    startActivity(intent);
									
							}	
						});
				}
			},3000);
			// A Handler created without a looper uses the current thread's looper. onCreate runs
			// on the main thread, so this matches the handler above. At 4000 ms this runnable
			// fires one second after the data_1 binding.
			Handler hand=new Handler();
			hand.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					list1=new ArrayList<New>();
					gar=new GardendInfoAdapter(jichudangjianclient.this,list1);
					//界面和数据绑定
					 try{
				           // Binds data_2, which holds the news category after the column 0 fetch.
				           GardendInfoUtil.binddata(list1,data_2,new New().getImei());
						}catch(Exception e)
						{
							showToast("数据加载失败,请重新进入该界面");
						}
					listview_1= (ListView) findViewById(R.id.newslist);
					listview_1.setAdapter(gar);
			         listview_1.setOnItemClickListener(new OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {
									        Intent intent=new Intent(jichudangjianclient.this,ArticleActivity.class);
											String content=list1.get(position).getContent();
											String time=list1.get(position).getTime();
											String Athour=list1.get(position).getAthour();
											String title=list1.get(position).getTitle();	
											intent.putExtra("content", content);
											 intent.putExtra("time", time);
											  intent.putExtra("athour", Athour);
											  intent.putExtra("articleid", list1.get(position).getIntId());
											  intent.putExtra("title", title);
											  intent.putExtra("state", 17);
											    startActivity(intent);
										
								}	
							});
				}
			},4000);
			// Both "more" views open MoreInfoActivity with an int under the key "flag". The values
			// are 6 and 7 here, 8 and 9 on tag2, 10 and 11 on tag3, and 12 and 13 on tag4.
			tv_gardent_more.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("onClick");
					Intent intent=new Intent(jichudangjianclient.this,MoreInfoActivity.class);
					Bundle bun =new Bundle();
					bun.putInt("flag", 6);
			    		intent.putExtras(bun);
			    	    startActivity(intent);
				}
			});
			tv_more.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(jichudangjianclient.this,MoreInfoActivity.class);
					Bundle bun =new Bundle();
					bun.putInt("flag", 7);
			    		intent.putExtras(bun);
			    	    startActivity(intent);
				}
			});
			// The header text opens LoginActivity and passes no extras.
			head_nav_text.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(jichudangjianclient.this,LoginActivity.class);
			    	    startActivity(intent);
				}
			});
			// Selecting tag2, tag3 or tag4 sets column, starts a new fetch and reposts both
			// bindings. Re-selecting the same tab repeats all of this. Selecting tag1 only logs,
			// so its lists keep the data bound in onCreate.
			tabHost.setOnTabChangedListener(new OnTabChangeListener() {
				
				@Override
				public void onTabChanged(String tab) {
					// The tab string is the tag given to newTabSpec, not the indicator text.
					if (tab.equals("tag1")) {
						System.out.println("公告公示");
					} else if (tab.equals("tag2")) {
						System.out.println("时政新闻");
						 third.setText("时政新闻");
                         // column=1 makes run() fetch the same pair as column=0.
                         column=1;
							// k is a local reset to 0 on every call, so this branch starts a new
							// thread each time it runs.
							int k=0;
							if(k==0)
							{
							// A fresh Thread object is needed because a Thread cannot be started
							// twice. Each one runs the same run() and reads column as it is at
							// that moment.
							Thread	thread =new Thread(jichudangjianclient.this);
							thread.start();
							}
							k++;
							// 更多
							tv_gardent_more_1 = (TextView) findViewById(R.id.tv_gardent_more_1);
							tv_more_1 = (TextView) findViewById(R.id.tv_more_1);
							tv_gardent_more_1.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent=new Intent(jichudangjianclient.this,MoreInfoActivity.class);
									Bundle bun =new Bundle();
									bun.putInt("flag", 8);
							    		intent.putExtras(bun);
							    	    startActivity(intent);
								}
							});
							tv_more_1.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									System.out.println("时政新闻");
									Intent intent=new Intent(jichudangjianclient.this,MoreInfoActivity.class);
									Bundle bun =new Bundle();
									bun.putInt("flag", 9);
							    		intent.putExtras(bun);
							    	    startActivity(intent);
								}
							});
							// Both delays count from the tab selection, so this binding fires 3000
							// ms and the next one 4000 ms after the tab is selected.
							Handler hands=new Handler();
							hands.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									list2=new ArrayList<New>();//接收数据集合
									  try{
								           // The first list on every tab binds data_1. run() fills
								           // data_1 with the city-filtered announcements for every
								           // column value, so only the second list changes per tab.
								           GardendInfoUtil.binddata(list2,data_1,new New().getImei());
									}catch(Exception e)
									{
										showToast("数据加载失败,请重新进入该界面");
									}
									// Unlike the first tab, this adapter is created after binddata
									// has filled list2.
									gar=new GardendInfoAdapter(jichudangjianclient.this,list2);
									listviewnews= (ListView) findViewById(R.id.newslist_1);
									listviewnews.setAdapter(gar);
							         listviewnews.setOnItemClickListener(new OnItemClickListener() {
										public void onItemClick(AdapterView<?> parent, View view, int position,
												long id) {
									        Intent intent=new Intent(jichudangjianclient.this,ArticleActivity.class);
										String content=list2.get(position).getContent();
										String time=list2.get(position).getTime();
										String Athour=list2.get(position).getAthour();
										String title=list2.get(position).getTitle();	
										intent.putExtra("content", content);
										 intent.putExtra("time", time);
										  intent.putExtra("athour", Athour);
										  intent.putExtra("articleid", list2.get(position).getIntId());
										  intent.putExtra("title", title);
										  // The first list here uses the same state value 16 as
										  // the other data_1 lists.
										  intent.putExtra("state", 16);
										    startActivity(intent);
									}	
								});}
								
								
							},3000);
							Handler hmd=new Handler();
							hmd.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									list3=new ArrayList<New>();
									gar=new GardendInfoAdapter(jichudangjianclient.this,list3);
									//界面和数据绑定
									 try{
								           // data_2 here holds the news category, because column is
								           // 1 for this tab.
								           GardendInfoUtil.binddata(list3,data_2,new New().getImei());
										}catch(Exception e)
										{
											showToast("数据加载失败,请重新进入该界面");
										}
									// newslist_2 is the second list on tag2. Its rows carry state
									// 18.
									listviewnews_1= (ListView) findViewById(R.id.newslist_2);
									listviewnews_1.setAdapter(gar);
							         listviewnews_1.setOnItemClickListener(new OnItemClickListener() {
												public void onItemClick(AdapterView<?> parent, View view, int position,
														long id) {
													        Intent intent=new Intent(jichudangjianclient.this,ArticleActivity.class);
															String content=list3.get(position).getContent();
															String time=list3.get(position).getTime();
															String Athour=list3.get(position).getAthour();
															String title=list3.get(position).getTitle();	
															intent.putExtra("content", content);
															 intent.putExtra("time", time);
															  intent.putExtra("athour", Athour);
															  intent.putExtra("articleid", list3.get(position).getIntId());
															  intent.putExtra("title", title);
															  intent.putExtra("state", 18);
															    startActivity(intent);
														
												}	
											});
									}
							},4000);
                     }else if (tab.equals("tag3")) {
						System.out.println("人才培养");
						 third.setText("人才培养");
                        // column=2 switches the second fetch in run() to the talent category.
                        column=2;
						// As on tag2, k is a new local set to 0, so a fetch thread starts every
						// time tag3 is selected.
						int k=0;
						if(k==0)
						{
						Thread	thread =new Thread(jichudangjianclient.this);
						thread.start();
						}
						k++;
						// The tag3 "more" views send flags 10 and 11.
						tv_gardent_more_5=(TextView)findViewById(R.id.tv_gardent_more_5);
						tv_more_3=(TextView)findViewById(R.id.tv_more_3);
						tv_gardent_more_5.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(jichudangjianclient.this,MoreInfoActivity.class);
								Bundle bun =new Bundle();
								bun.putInt("flag", 10);
						    		intent.putExtras(bun);
						    	    startActivity(intent);
							}
						});
						tv_more_3.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(jichudangjianclient.this,MoreInfoActivity.class);
								Bundle bun =new Bundle();
								bun.putInt("flag", 11);
						    		intent.putExtras(bun);
						    	    startActivity(intent);
							}
						});
						// One handler carries both posts for tag3. The list view is looked up
						// inside the runnable rather than here, so the lookup happens only when
						// the binding runs.
						Handler hmp=new Handler();
						hmp.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								listpeople= (ListView) findViewById(R.id.newslist_6);
								list4=new ArrayList<New>();
								gar=new GardendInfoAdapter(jichudangjianclient.this,list4);
								//界面和数据绑定
								 try{
							           GardendInfoUtil.binddata(list4,data_1,new New().getImei());
									}catch(Exception e)
									{
										showToast("数据加载失败,请重新进入该界面");
									}
								listpeople.setAdapter(gar);
						         listpeople.setOnItemClickListener(new OnItemClickListener() {
											public void onItemClick(AdapterView<?> parent, View view, int position,
													long id) {
												        Intent intent=new Intent(jichudangjianclient.this,ArticleActivity.class);
														String content=list4.get(position).getContent();
														String time=list4.get(position).getTime();
														String Athour=list4.get(position).getAthour();
														String title=list4.get(position).getTitle();	
														intent.putExtra("content", content);
														 intent.putExtra("time", time);
														  intent.putExtra("athour", Athour);
														  intent.putExtra("articleid", list4.get(position).getIntId());
														  intent.putExtra("title", title);
														  intent.putExtra("state",16);
														    startActivity(intent);
													
											}	
										});
								}
						},3000);
						// This second post fires one second after the first one and binds data_2.
						// With column set to 2 just above, data_2 holds the talent category.
						hmp.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								listpeople_1= (ListView) findViewById(R.id.newslist_3);
								list5=new ArrayList<New>();
								gar=new GardendInfoAdapter(jichudangjianclient.this,list5);
								//界面和数据绑定
								 try{
							           GardendInfoUtil.binddata(list5,data_2,new New().getImei());
									}catch(Exception e)
									{
										showToast("数据加载失败,请重新进入该界面");
									}
								listpeople_1.setAdapter(gar);
						         listpeople_1.setOnItemClickListener(new OnItemClickListener() {
											public void onItemClick(AdapterView<?> parent, View view, int position,
													long id) {
												        Intent intent=new Intent(jichudangjianclient.this,ArticleActivity.class);
														String content=list5.get(position).getContent();
														String time=list5.get(position).getTime();
														String Athour=list5.get(position).getAthour();
														String title=list5.get(position).getTitle();	
														intent.putExtra("content", content);
														 intent.putExtra("time", time);
														  intent.putExtra("athour", Athour);
														  intent.putExtra("articleid", list5.get(position).getIntId());
														  intent.putExtra("title", title);
														  // The talent rows carry state 19.
														  intent.putExtra("state", 19);
														    startActivity(intent);
													
											}	
										});
								}
						},4000);
						
                     }else if (tab.equals("tag4")) {
						System.out.println("理论学习");
                        // column=3 switches the second fetch in run() to the study category.
                        column=3;
						int k=0;
						if(k==0)
						{
						Thread	thread =new Thread(jichudangjianclient.this);
						thread.start();
						}
						k++;
						// The tag4 "more" views send flags 12 and 13.
						tv_gardent_more_2=(TextView)findViewById(R.id.tv_gardent_more_2);
						tv_more_4=(TextView)findViewById(R.id.tv_more_4);
						tv_gardent_more_2.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(jichudangjianclient.this,MoreInfoActivity.class);
								Bundle bun =new Bundle();
								bun.putInt("flag", 12);
						    	intent.putExtras(bun);
						    	startActivity(intent);
							}
						});
						tv_more_4.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(jichudangjianclient.this,MoreInfoActivity.class);
								Bundle bun =new Bundle();
								bun.putInt("flag", 13);
						    	intent.putExtras(bun);
						    	startActivity(intent);
							}
						});
					     third.setText("理论学习");
					     Handler hanl=new Handler();
					     // Same 3000/4000 ms pair as the other tabs. The first binds data_1 into
					     // newslist_7, the second binds data_2, which is the study category for
					     // column 3, into newslist_4.
					     hanl.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								liststudy= (ListView) findViewById(R.id.newslist_7);
								list6=new ArrayList<New>();
								gar=new GardendInfoAdapter(jichudangjianclient.this,list6);
								//界面和数据绑定
								 try{
							           GardendInfoUtil.binddata(list6,data_1,new New().getImei());
									}catch(Exception e)
									{
										showToast("数据加载失败,请重新进入该界面");
									}
								liststudy.setAdapter(gar);
						         liststudy.setOnItemClickListener(new OnItemClickListener() {
											public void onItemClick(AdapterView<?> parent, View view, int position,
													long id) {
												        Intent intent=new Intent(jichudangjianclient.this,ArticleActivity.class);
														String content=list6.get(position).getContent();
														String time=list6.get(position).getTime();
														String Athour=list6.get(position).getAthour();
														String title=list6.get(position).getTitle();	
														intent.putExtra("content", content);
														 intent.putExtra("time", time);
														  intent.putExtra("athour", Athour);
														  intent.putExtra("articleid", list6.get(position).getIntId());
														  intent.putExtra("title", title);
														  intent.putExtra("state", 16);
														    startActivity(intent);
													
											}	
										});
								}
						},3000);
					     hanl.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								liststudy_1= (ListView) findViewById(R.id.newslist_4);
								list7=new ArrayList<New>();
								gar=new GardendInfoAdapter(jichudangjianclient.this,list7);
								//界面和数据绑定
								 try{
							           GardendInfoUtil.binddata(list7,data_2,new New().getImei());
									}catch(Exception e)
									{
										showToast("数据加载失败,请重新进入该界面");
									}
								liststudy_1.setAdapter(gar);
						         liststudy_1.setOnItemClickListener(new OnItemClickListener() {
											public void onItemClick(AdapterView<?> parent, View view, int position,
													long id) {
												        Intent intent=new Intent(jichudangjianclient.this,ArticleActivity.class);
														String content=list7.get(position).getContent();
														String time=list7.get(position).getTime();
														String Athour=list7.get(position).getAthour();
														String title=list7.get(position).getTitle();	
														intent.putExtra("content", content);
														 intent.putExtra("time", time);
														  intent.putExtra("athour", Athour);
														  intent.putExtra("articleid", list7.get(position).getIntId());
														  intent.putExtra("title", title);
														  // The study rows carry state 20.
														  intent.putExtra("state", 20);
														    startActivity(intent);
													
											}	
										});
							}
								
								
					     },4000);
                     }
				}
			});

	}
	@Override
	public void run() {
		System.out.println("进入run");
		 
		// Columns 0 and 1 issue identical requests. Only columns 2 and 3 change the second category.
		if(column==0)
		{
			data_1=HttpHelper.getWAPList("荆楚党建", "公示公告",UserInfo.getCity()+"");
			 data_2=HttpHelper.getWAPList("荆楚党建", "时政新闻");
		}
		else if(column==1)
		{
			System.out.println("1");
			data_1=HttpHelper.getWAPList("荆楚党建", "公示公告",UserInfo.getCity()+"");
			data_2=HttpHelper.getWAPList("荆楚党建", "时政新闻");
		}else if(column==2)
		{
			System.out.println("2");
			data_1=HttpHelper.getWAPList("荆楚党建", "公示公告",UserInfo.getCity()+"");
			 // For column 2, the announcements request matches the other branches and only the
			 // second category changes, for example tag3 gives the talent category in data_2.
			 data_2=HttpHelper.getWAPList("荆楚党建", "人才培养");
		}else if(column==3)
		{
			System.out.println("3");
			data_1=HttpHelper.getWAPList("荆楚党建", "公示公告",UserInfo.getCity()+"");
			 data_2=HttpHelper.getWAPList("荆楚党建", "理论学习");
		}
		
	}
	@Override
	protected void showToast(String title) {
		// The bindings call this from main-thread runnables, which is where a Toast can be shown.
		// Each call shows a short toast with the given text.
		Toast.makeText(jichudangjianclient.this, title, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
		System.out.println("onGestureStarted");
	}
	@Override
	public void onGesture(GestureOverlayView overlay, MotionEvent event) {
		System.out.println("onGesture");
	}
	@Override
	public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
		System.out.println("onGestureEnded");
	}
	@Override
	public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
		System.out.println("onGestureCancelled");
	}
}
