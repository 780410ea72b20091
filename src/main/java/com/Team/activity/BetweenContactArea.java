/*
 * Shows two lists on one screen: groups in mGvMain and articles in listView. onCreate sets the
 * layout and calls initResource, which starts GroupRunnable (its results go to groupHandler),
 * binds the views and opens the progress dialog. onCreate then starts LoadMoreInfo, whose results
 * go to handler. Both handlers belong to the main thread, so no result is handled until onCreate
 * returns and every view field is set. Tapping an article opens ArticleActivity with that
 * article's fields, and the "more" text opens MoreInfoActivity.
 */
package com.Team.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Team.R;
import com.Team.adapter.GardendAdapter;
import com.Team.adapter.GardendInfoAdapter;
import com.Team.entity.Group;
import com.Team.entity.New;
import com.Team.groups.Userinfo.UserInfo;
import com.Team.thread.GroupRunnable;
import com.Team.thread.LoadMoreInfo;
import com.Team.utils.ExpertUtil;
import com.Team.utils.GardendInfoUtil;
import com.calbedor.tools.android.CommonHelper;
import com.calbedor.tools.android.MyLog;

import java.util.ArrayList;
import java.util.Map;

public class BetweenContactArea extends CBaseActivity implements View.OnClickListener {

	/**
	 * The running article loader is kept so it can be stopped before a new one replaces it.
	 */
	LoadMoreInfo runnable=null;
	GroupRunnable groupRunnable=null;
	
	ProgressDialog mProgressDialog;
	private TextView tv_more;
	private GardendInfoAdapter Infoadapter;
	private ListView listView=null;
	private ArrayList<New> news;
  
   private ListView mGvMain;
   private ArrayList<Group> group;
   int[] imageIds = new int[]{
   		R.drawable.cunzh, R.drawable.edit};
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
			LayoutParams.FLAG_FULLSCREEN);
	setContentView(R.layout.interactive_gardent);
	initHead(R.string.dyyj_nav_title);
	// CBaseActivity's onResume and onNewIntent log this title through LogHelper, and only when it
	// is non-null, so it must be set before onResume runs.
	mActivityTitle="党建管理";
	initResource();
	String IMEI=CommonHelper.getMidNotSecret(this);
	System.out.println("当前手机的imei号是"+IMEI);
	if (runnable!=null) {
		runnable.stop();
	}
	// The three arguments are empty strings; the results arrive in handler below.
	runnable=new LoadMoreInfo(handler, "", "","");
	new Thread(runnable).start();
	
	
}

@SuppressWarnings("unchecked")
public void initResource() {
	
	
	if (groupRunnable!=null) {
		groupRunnable.stop();
	}
	// Appending "" turns the getIMEI value into a String; a null reference becomes the text
	// "null".
	groupRunnable=new GroupRunnable(groupHandler, UserInfo.getIMEI()+"");
	new Thread(groupRunnable).start();
	
	
	tv_more = (TextView) findViewById(R.id.tv_gardent_more);
	tv_more.setOnClickListener(this);
	mGvMain = (ListView) findViewById(R.id.gardend_gridview);
	listView= (ListView) findViewById(R.id.gardend_list);
	mProgressDialog=new ProgressDialog(this);
	// Every branch of handler cancels this dialog, so it closes whether the article load succeeds
	// or fails.
	ExpertUtil.load(mProgressDialog);
	
	// position indexes into news. The adapter is built from that same list, so row positions and list
	// indexes match.
	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent=new Intent(BetweenContactArea.this,ArticleActivity.class);
			String content=news.get(position).getContent();
			String time=news.get(position).getTime();
			String Athour=news.get(position).getAthour();
			String title=news.get(position).getTitle();
			String articleid=news.get(position).getIntId();
			intent.putExtra("content", content);
			intent.putExtra("time", time);
			intent.putExtra("athour", Athour);
			intent.putExtra("title", title);
			intent.putExtra("articleid", articleid);
			startActivity(intent);
		}
	});
}

/**
 * Receives the article load result. A message with what == 0 and a non-null map fills the list. A
 * message with what == 0 and a null map, or any other what, shows a toast instead.
 */
Handler handler=new Handler()
{
	@SuppressWarnings("unchecked")
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		
        if (msg.what==0) {
        	Map<String, Object> data=(Map<String, Object>) msg.obj;
        	if (data==null) {
        		mProgressDialog.cancel();
        		Toast.makeText(BetweenContactArea.this, "没有获取到文章信息", Toast.LENGTH_SHORT).show();
			}
        	else {
        		mProgressDialog.cancel();
                // A new list is built on each result and the click listener reads news, so row
                // taps always use the list behind the current adapter.
                news=new ArrayList<New>();
                GardendInfoUtil.binddata_moreInfo(news, data);
        		Infoadapter= new GardendInfoAdapter(BetweenContactArea.this, news);
        		MyLog.d("bbs", "数据是"+String.valueOf(news));
        		listView.setAdapter(Infoadapter);
			}
		}
        else {
        	mProgressDialog.cancel();
    		Toast.makeText(BetweenContactArea.this, "没有获取到文章信息", Toast.LENGTH_SHORT).show();
		}
	};
};


/**
 * Receives the group load result. A message with what == 0 is parsed into a new list and a new
 * adapter; any other what only shows a toast. This handler leaves the progress dialog alone, since
 * the article result closes it.
 */
Handler groupHandler=new Handler()
{
	@SuppressWarnings("unchecked")
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		
        if (msg.what==0) {
        	Map<String, Object> data=(Map<String, Object>) msg.obj;
        	
        	group=new ArrayList<Group>();
        	GardendInfoUtil.binddata_group(group, data,UserInfo.getIMEI()+"");
        	GardendAdapter groupAdapter=new GardendAdapter(BetweenContactArea.this, group);
        	mGvMain.setAdapter(groupAdapter);
        	
        	
        	
		}
        else {
        	
    		Toast.makeText(BetweenContactArea.this, "没有获取到相关文章信息", Toast.LENGTH_SHORT).show();
		}
	};
};





@Override
public void onClick(View v) {
	// Only tv_more registers this listener, so the default branch does nothing.
	switch (v.getId()) {
	case R.id.tv_gardent_more:
		Intent intent=new Intent(this, MoreInfoActivity.class);
		startActivity(intent);
		break;

	default:
		break;
	}
}
}
