/*
 * Lists the experts of one category, taken from the "category" intent extra, in a pull-to-refresh
 * grid. init starts a loadBookListRunnable bound to handler. When handler receives what 0, it
 * fetches page 1 with limit items through HttpHelper.getExpertInfoListForSortId and rebinds the
 * grid. A pull waits four seconds, raises limit by 10 and restarts the loader, so each refresh
 * reloads a longer first page. Tapping a cell passes that expert's details to
 * ExpertContactActivity. The head and expert labels open the login screen or close this one.
 */
package com.Team.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.Team.R;
import com.Team.adapter.RemoteAdapter;
import com.Team.entity.Expert;
import com.Team.http.HttpHelper;
import com.Team.thread.loadBookListRunnable;
import com.Team.utils.ExpertUtil;
import com.test.ExpertContactActivity;
import com.view.PullToRefreshBase;
import com.view.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExperesList extends CBaseActivity implements View.OnClickListener
{
	ProgressDialog mProgressDialog;
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	private List<Map<String, Object>> list;
	private Context mContext;
	private TextView tv_head;
	private TextView tv_expert;
	private TextView tv;
	private List<String> urlList;
	private String url;
	private RemoteAdapter mRemoteAdapter;
	private List<Expert> experts;
	public static ExperesList experesList;
	/**
	 * This is static, so it is shared by all instances. init sets it from the intent, and handler
	 * reads it for the request.
	 */
	static String category;
	
	String spid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			
		setContentView(R.layout.expereslist);
		init();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	/**
	 * Holds the current loader. Its stop() is called before every replacement, in init and after
	 * each refresh.
	 */
	loadBookListRunnable runnable=null;
	
	/**
	 * The number of experts requested. It starts at 10 and grows by 10 per refresh: 10, 20, 30 and
	 * so on.
	 */
	private int limit=10;
	
	public void init()
	{
		mActivityTitle = "专家分类列表";
		
		category=this.getIntent().getStringExtra("category");
		if(runnable!=null){
			runnable.stop();
		}
		runnable=new loadBookListRunnable(handler);
		// handler was created on the main thread, so any message it gets is handled only after
		// onCreate returns. By then mProgressDialog, mGridView and mContext below are assigned.
		new Thread(runnable).start();
		mProgressDialog = new ProgressDialog(this);
		ExpertUtil.load(mProgressDialog);
		tv=(TextView)findViewById(R.id.tv_specialist);
		// If the extra is missing, category is null and string concatenation shows "null专家".
		tv.setText(category+"专家");
		tv_head=(TextView)findViewById(R.id.head);
		tv_head.setOnClickListener(this);
		tv_expert=(TextView)findViewById(R.id.expert);
		tv_expert.setOnClickListener(this);
		mContext = this;
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.grid_view1);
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
					long id)
			{
				Intent expertcontact=new Intent(ExperesList.this,ExpertContactActivity.class);
				// position indexes experts, the same list the current RemoteAdapter was built
				// from. Each load replaces the list and the adapter together.
				expertcontact.putExtra("name", experts.get(position).getName());
				expertcontact.putExtra("phone", experts.get(position).getTelphone());
				expertcontact.putExtra("remark", experts.get(position).getRemark());
				expertcontact.putExtra("specialy", experts.get(position).getSpecialy());
				expertcontact.putExtra("flags", "1");
				expertcontact.putExtra("tag", "0");
				expertcontact.putExtra("_clickOpenToChat", "true");
				startActivity(expertcontact);
			}

		});

	}
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// The background step only waits four seconds and returns null. The real reload
				// starts in onPostExecute on the main thread.
				Thread.sleep(4000);
			} catch (InterruptedException e) {
			}
			return null;
		}


		@Override
		protected void onPostExecute(String[] result) {
			
			// Each refresh asks for ten more items, always from page 1. After one pull the request
			// is page 1 with 20 items.
			limit+=10;
			if(runnable!=null){
				runnable.stop();
			}
			runnable=new loadBookListRunnable(handler);
			new Thread(runnable).start();
			mPullRefreshGridView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy()
	{
		this.finish();
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		
		switch (v.getId()) {
		case R.id.head:
			Intent intent=new Intent(ExperesList.this, LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.expert:
			 this.finish();
			break;
		default:
			break;
		}
		
	}
	 Handler handler = new Handler(){
	    	
	    	@Override
	    	public void handleMessage(Message msg) {
	    		super.handleMessage(msg);
	    		// what 0 triggers the fetch. Any other value shows the failure toast and closes
	    		// the progress dialog.
	    		if(msg.what==0){
	    			Map<String, Object> map=HttpHelper.getExpertInfoListForSortId(category,1,limit);
	    			
	    			if(map==null){
	    				mProgressDialog.cancel();
		    			Toast.makeText(ExperesList.this, "没有获取到相关专家数据", Toast.LENGTH_SHORT).show();
		    		}else{
		    			mProgressDialog.cancel();
		    			// A map without an "item" key closes the dialog but shows no toast and
		    			// leaves the grid as it was.
		    			if(map.containsKey("item")){
		    				experts=new ArrayList<Expert>();
		    				ExpertUtil.binddata(experts, map,category,limit);
		    			mProgressDialog.cancel();
		    			    mRemoteAdapter=new RemoteAdapter(mContext,experts);
		    			    mGridView.setAdapter(mRemoteAdapter);
		    		        // The threshold of 20 is first reachable once limit is 20, after one
		    		        // refresh. From then on the grid stacks from the bottom and keeps
		    		        // scrolling to the last item.
		    		        if(experts.size()>=20)
		    		        {
		    		        	mGridView.setStackFromBottom(true);
		    		        	mGridView.setTranscriptMode(android.widget.AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		    		        }
		    		       }
		    		}
	    			
	    		}else{
	    			Toast.makeText(ExperesList.this, "没有获取到相关专家数据", Toast.LENGTH_SHORT).show();
	    			mProgressDialog.cancel();
	    		}
	    		
	    	}
	    };
 
}
