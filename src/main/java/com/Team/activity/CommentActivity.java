/*
 * Shows the replies to the article whose id arrives in the "articleid" extra, and lets the user
 * post a new one. GetBBSRunnable delivers its results to handler, which builds the list using the
 * current count. A pull-to-refresh runs GetDataTask, which raises count by 10 and restarts the
 * loader. The write button opens an input box and sets index to 1, and tapping a row while it is
 * open hides it again. Send starts SendBBSRunnable, whose result reaches mHandler; on success
 * mHandler closes the box and starts a fresh load. sendRunnable is non-null only while a send is
 * in flight.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Team.R;
import com.Team.adapter.BBSInfoAdapter;
import com.Team.entity.BBSInfo;
import com.Team.groups.Userinfo.UserInfo;
import com.Team.thread.GetBBSRunnable;
import com.Team.thread.SendBBSRunnable;
import com.Team.utils.ExpertUtil;
import com.Team.utils.GardendInfoUtil;
import com.calbedor.tools.android.MyLog;
import com.view.PullToRefreshBase;
import com.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 评论列表
 */
public class CommentActivity extends CBaseActivity implements View.OnClickListener{
	private TextView textView;
	private ListView listView;
	private BBSInfoAdapter adapter;
	private PullToRefreshListView mPullRefreshListView;
	private GetBBSRunnable runnable;
	private ArrayList<BBSInfo> bbs;
	private String articleid;
	private Button button,mbt_write,back;
	ProgressDialog mProgressDialog;
	/**
	 * The count passed to getBBSInfo starts at 10 and rises by 10 with each pull-to-refresh.
	 */
	private int count=10;
	private EditText editText;
    Map<String, Object> mSendData = null;
    
    private SendBBSRunnable sendRunnable;
    /**
     * Set to 1 while the input box is open and to 0 while it is closed; a row tap acts only when
     * it is 1.
     */
    private int index;
    
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The layout is set and views are bound before super.onCreate runs at the end of this
		// method.
		setContentView(R.layout.comment_layout);
		init();
		initHead(R.string.dyyj_nav_title);
	mPullRefreshListView=(PullToRefreshListView) findViewById(R.id.list);
    
	mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
		
        @Override
        public void onRefresh() {
            // Do work to refresh the list here.
            new GetDataTask().execute();
        }
    });
	// The click listener and the adapter both go on the inner list that PullToRefreshListView
	// wraps.
	listView=mPullRefreshListView.refreshableView;
	
	
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			
				
				if (index==1) {
					mbt_write.setVisibility(View.VISIBLE);
					// Focus is removed from the box and the keyboard hidden before the box is set
					// to GONE.
					editText.setFocusable(false);
					editText.setFocusableInTouchMode(false);
					editText.requestFocus();
					InputMethodManager inputManager = (InputMethodManager)                  
							editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				    inputManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
				    editText.setVisibility(View.GONE);
				    button.setVisibility(View.GONE);
				    back.setVisibility(View.VISIBLE);
				    index=0;
				}
			}
		});
	// The same id is used for the first load, for every reload and for sending a reply.
	articleid=getIntent().getStringExtra("articleid");
	mProgressDialog=new ProgressDialog(this);
	if (runnable!=null) {
		runnable.stop();
	}
	runnable=new GetBBSRunnable(handler, articleid);
	new Thread(runnable).start();
	ExpertUtil.load(mProgressDialog);
	index=0;
	super.onCreate(savedInstanceState);
	}

	
	
	public void init()
	{
		textView=(TextView) findViewById(R.id.count);
		button=(Button) findViewById(R.id.send_comment);
		button.setOnClickListener(this);
		mbt_write=(Button) findViewById(R.id.comment_write);
		mbt_write.setOnClickListener(this);
		editText=(EditText) findViewById(R.id.comment_editText);
		back=(Button) findViewById(R.id.info);
		back.setOnClickListener(this);
	}
	
	
	
	/**
	 * 网络数据通信返回结果
	 */
	Handler handler=new Handler()
	{
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
	        // For what == 0 with a map, the reply list is rebuilt and the label shows its size. A
	        // null map, or any other what, only shows a toast. Both paths cancel the progress
	        // dialog.
	        if (msg.what==0) {
	        	Map<String, Object> data=(Map<String, Object>) msg.obj;
	        	System.out.println("Iemi-----------"+ UserInfo.getIMEI());
	        	if (data==null) {
	        		mProgressDialog.cancel();
	        		Toast.makeText(CommentActivity.this, "没有回复信息", Toast.LENGTH_SHORT).show();
				}
	        	else {
	        		mProgressDialog.cancel();
	                bbs=new ArrayList<BBSInfo>();
	                // Worked example: after one pull-to-refresh, count is 20 when it is passed
	                // here.
	                GardendInfoUtil.getBBSInfo(bbs, data, count);
	                textView.setText("回复"+bbs.size()+"条");
	                MyLog.d("bbs", "有几条评论"+bbs.size());
	        		adapter= new BBSInfoAdapter(CommentActivity.this, bbs);
	        		listView.setAdapter(adapter);
				}
			}
	        else {
	        	mProgressDialog.cancel();
	    		Toast.makeText(CommentActivity.this, "没有回复信息", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info:
			finish();
			break;
			
		case R.id.comment_write:
			editText.setVisibility(View.VISIBLE);
			button.setVisibility(View.VISIBLE);
			mbt_write.setVisibility(View.GONE);
			back.setVisibility(View.GONE);
			
			// Focus must be turned back on here, because a row tap turns it off when closing the
			// box.
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			
			InputMethodManager inputManager = (InputMethodManager)                  
                    editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
          index=1;
			break;
			
		case R.id.send_comment:
			// Empty text is rejected before any send starts.
			if (!editText.getText().toString().equals("")) {
				// While a send is in flight, further taps only show the toast. mHandler clears
				// sendRunnable on both success and failure, so the next tap can send again.
				if (sendRunnable==null) {
					sendRunnable=new SendBBSRunnable(mHandler, LoginActivity.IMEI, articleid, editText.getText().toString());
					new Thread(sendRunnable).start();
				}
				else {
					showToast("发送中，请稍等...");
				}
			}
			else {
				showToast("内容不能为空");
			}
			break;

		default:
			break;
		}
	}
	
  /**
   * Runs for each message from SendBBSRunnable. Code 0 closes the box and reloads the comments;
   * any other code keeps the box and its text, so the reply can be sent again.
   */
  private Handler mHandler=new Handler()
    {
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    	if (msg.what!=0) {
    		showToast("回复失败,请稍候再试");
    		sendRunnable=null;
    		return;
    	}
    	showToast("回复成功,等待审核");
    	editText.setText("");
    	mbt_write.setVisibility(View.VISIBLE);
    	  editText.setVisibility(View.GONE);
		  button.setVisibility(View.GONE);
		  back.setVisibility(View.VISIBLE);
    	// sendRunnable is cleared so the next reply can start a new send, and the reply list is
    	// reloaded from the server.
    	if (sendRunnable!=null) {
				sendRunnable.stop();
			}
			sendRunnable=null;
			
			if (runnable!=null) {
				runnable.stop();
			}
		runnable=new GetBBSRunnable(handler, articleid);
		new Thread(runnable).start();
		ExpertUtil.load(mProgressDialog);
    	}
    };
    
    
    /**
     * doInBackground only sleeps for 4000 ms and returns null. The reload itself runs on the main
     * thread in onPostExecute.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
    	

        @Override
        protected String[] doInBackground(Void... params) {
            // Simulates a background job.
        	 
            try {
                Thread.sleep(4000);
            } catch (InterruptedException e) {
            }
            
            return null;
        }
           @Override
        protected void onPostExecute(String[] result) {
        	count=count+10;
    		if (runnable!=null) {
    			runnable.stop();
    		}
    		runnable=new GetBBSRunnable(handler, articleid);
    		new Thread(runnable).start();
    		ExpertUtil.load(mProgressDialog);
    		// The pull indicator is closed at once; the progress dialog shown just before covers
    		// the wait for the new list.
    		mPullRefreshListView.onRefreshComplete();

            super.onPostExecute(result);
        }
    }
    
    /**
     * This overrides the base header. head_nav_text1 finishes the screen, head_nav_text2 shows the
     * comment title with an empty listener, and head_nav_text opens LoginActivity and finishes, as
     * in the base class.
     */
    @Override
    protected void initHead(int title) {
    	View view = findViewById(R.id.head_nav_text1);
    	if (view != null) {
    		mNavText = (TextView) view;
    				mNavText.setText(title);
    				view.setOnClickListener(new View.OnClickListener() {
    					public void onClick(View v) {
    						CommentActivity.this.finish();
    					}

    				});
    	}
    	view = findViewById(R.id.head_nav_text2);
    	if (view != null) {
    		mNavText = (TextView) view;
    		mNavText.setText(R.string.comment_nav_title);
    		view.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {

    			}

    		});
    	}
    	view = findViewById(R.id.head_nav_text);
    	if (view != null) {
    		view.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				Intent intent = new Intent();
					intent.setClass(CommentActivity.this, LoginActivity.class);
					CommentActivity.this.startActivity(intent);
					CommentActivity.this.finish();
    			}

    		});
    	}
    }
}
