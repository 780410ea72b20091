/*
 * Writes and sends a forum post to one of five boards, chosen by the "state" extra. The submit
 * button starts a PostValueRunnablesecond with the typed title and body, the board number and a
 * timestamp fixed in onCreate; its result arrives on `mHandler`. On success, any local draft row
 * named by "_Id" is deleted and the board list is reopened with a "statue" bundle. The back key
 * reopens the list in the same way. onResume fills the fields from a draft map passed as "data".
 */
package com.Team.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.Team.R;
import com.Team.dao.DataBaseHelper;
import com.Team.groups.Userinfo.UserInfo;
import com.Team.thread.PostValueRunnable;
import com.Team.thread.PostValueRunnablesecond;
import com.calbedor.tools.CommonUtility;
import com.calbedor.tools.android.CommonHelper;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Map;

public class PostActivity extends CBaseActivity {
	private String tle;
	private Button button1;
	private Button button2;
	private EditText editext;
	private EditText big_editext;
	private Handler hand;
	private String content;
	private String title;
	private String imei;
	private Calendar caledar;
	private String datatime;
	private String IMEI;
	/**
	 * Board numbers are 1–5; the default of 0 matches no branch, so the submit button does
	 * nothing.
	 */
	private int state;// 区分板块
	private int msecond;// 添加时间到秒
	private int mDay;
	private int month;
	private int mYear;
	private int mhour;
	private int mminute;
	private StringBuilder sb;
	private Map<String,Object> map;
	/**
	 * Draft passed in as "data", with keys "title", "content" and an optional "_Id" that names its
	 * local database row.
	 */
	private Map<String, Object> mSendData;// 存储数据
	private PostValueRunnable mPostValueRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.postfile);
		getintent(getIntent());
		button1 = (Button) this.findViewById(R.id.button1);
		button2 = (Button) this.findViewById(R.id.button2);
		editext = (EditText) this.findViewById(R.id.editext);
		big_editext = (EditText) this.findViewById(R.id.big_editext);
		hand = new Handler(getMainLooper());
		sb = new StringBuilder();
		caledar = Calendar.getInstance();
		mYear = caledar.get(Calendar.YEAR);
		month = caledar.get(Calendar.MONTH);
		mDay = caledar.get(Calendar.DAY_OF_MONTH);
		mhour = caledar.get(Calendar.HOUR_OF_DAY);
		mminute = caledar.get(Calendar.MINUTE);
		msecond = caledar.get(Calendar.SECOND);
		// Calendar.MONTH starts at 0, hence the +1. No field is zero-padded, so minute 5 is
		// written as "5", not "05". The time is the one at creation, not at sending.
		datatime = sb.append(mYear + "-" + (month + 1) + "-" + mDay + " "
				+ mhour + ":" + mminute + ":" + msecond).toString();
		// Concatenating with "" turns a null result into the text "null" instead of leaving the
		// field null.
		imei = "" + UserInfo.getIMEI();
		initHead(R.string.sqlt_nav_title);//设置标题
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (editext.getText().toString() != null
						|| big_editext.getText().toString() != null) {
					String text = editext.getText().toString();
					String content = big_editext.getText().toString();
				}

			}
		});
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					// States 1–4 also require tle to equal the label for that board, and tle must
					// be present in those cases; state 5 checks only the number.
					if (state == 1 && tle.equals("党员干部")) {
						System.out.println("1党员干部");
						title = editext.getText().toString();
						content = big_editext.getText().toString();
						System.out.println("title=====>" + title);
						System.out.println("content----->" + content);
						// A non-null post means a send is still waiting for its reply; mHandler
						// sets it back to null only on failure, and a success ends the activity.
						if (post == null) {
							post = new PostValueRunnablesecond(mHandler, CommonHelper.getMidNotSecret(PostActivity.this),
									title, content, "1", datatime, "0");
	
							new Thread(post).start();
						} else {
							showToast("等待审核.....");
						}
	
					} else if (state == 2 && tle.equals("专业合作社")) {
						System.out.println("2专业合作社");
						title = editext.getText().toString();
						content = big_editext.getText().toString();
						if (post == null) {
							post = new PostValueRunnablesecond(mHandler, CommonHelper.getMidNotSecret(PostActivity.this),
									title, content, "2", datatime, "0");
							new Thread(post).start();
						} else {
							showToast("等待审核.....");
						}
	
					} else if (state == 3 && tle.equals("农技协会")) {
						System.out.println("3农机协会");
						title = editext.getText().toString();
						content = big_editext.getText().toString();
						if (post == null) {
							post = new PostValueRunnablesecond(mHandler, CommonHelper.getMidNotSecret(PostActivity.this),
									title, content, "3", datatime, "0");
							new Thread(post).start();
						} else {
							showToast("等待审核.....");
						}
					} else if (state == 4 && tle.equals("专家")) {
						System.out.println("4专家");
						title = editext.getText().toString();
						content = big_editext.getText().toString();
						if (post == null) {
							post = new PostValueRunnablesecond(mHandler, CommonHelper.getMidNotSecret(PostActivity.this),
									title, content, "4", datatime, "0");
							new Thread(post).start();
						} else {
							showToast("等待审核.....");
						}
					} else if(state == 5){
						System.out.println("tle==>" + tle);
						System.out.println("5一般用户");
						title = editext.getText().toString();
						content = big_editext.getText().toString();
						if (post == null) {
							post = new PostValueRunnablesecond(mHandler, CommonHelper.getMidNotSecret(PostActivity.this),
									title, content, "5", datatime, "0");
							new Thread(post).start();
						} else {
							showToast("等待审核.....");
						}
					}
			}
		});
	}

	/**
	 * Submission runnable; its null or non-null state is the only guard against sending twice.
	 */
	private PostValueRunnablesecond post;

	public void getintent(Intent intent) {
		tle = intent.getStringExtra("tle");
		IMEI = intent.getStringExtra("IMEI");
		state = intent.getIntExtra("state", 0);
	}

	/**
	 * Code 0 is a sent post. If the text came from a saved draft carrying "_Id", that local row is
	 * deleted. A state matching no branch leaves the bundle empty. Any other code is a failed post:
	 * the text stays and can be sent again.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what != 0) {
				showToast("发送失败,请稍候再试");
				// Resetting post is what lets button1 send the same text again.
				post = null;
				return;
			}
			showToast("发送成功,等待审核");
			if (mPostValueRunnable != null) {
				mPostValueRunnable.stop();
			}
			mPostValueRunnable = null;
			if (mSendData != null) {
				System.out.println("mSendData != null");
				if (mSendData.containsKey("_Id")) {
					System.out.println("mSendData != null11111111");
					DataBaseHelper helper = new DataBaseHelper(
							PostActivity.this);
					// The "_Id" value is converted with CommonUtility.StrToInt before the draft
					// row is deleted, and the helper is closed right away.
					helper.deletebbsInfo(CommonUtility.StrToInt(mSendData.get("_Id").toString()));
					helper.close();
				}
			}
			// AreaListAdapter is started as an activity here; it receives the board number under
			// the key "statue".
			Intent intent = new Intent(PostActivity.this,
					AreaListAdapter.class);
			Bundle bun = new Bundle();
			if (state == 1 && tle.equals("党员干部")) {
				System.out.println("1");
				bun.putInt("statue", 1);
			} else if (state == 2 && tle.equals("专业合作社")) {
				System.out.println("2");
				bun.putInt("statue", 2);
			} else if (state == 3 && tle.equals("农技协会")) {
				System.out.println("3");
				bun.putInt("statue", 3);
			} else if (state == 4 && tle.equals("专家")) {
				System.out.println("4");
				bun.putInt("statue", 4);
			}else if(state == 5){
				System.out.println("5");
				bun.putInt("statue", 5);
			}
			intent.putExtras(bun);
			startActivity(intent);
			finish();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// mNewintent is reset on first use, so later resumes do not overwrite what the user has
		// typed since the draft was loaded.
		if (mNewintent) {
			mNewintent = false;
			Serializable data = getIntent().getSerializableExtra("data");
			if (data != null) {
				System.out.println("data!==null");
				mSendData = (Map<String, Object>) data;
				// A draft must carry both "title" and "content"; a missing key throws when
				// toString is called.
				editext.setText(mSendData.get("title").toString());
				big_editext.setText(mSendData.get("content").toString());
			}
		}
	}

	@Override
	public void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reopens the board list with the same "statue" mapping used after a send, finishes
		// this screen, and still passes the event to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(PostActivity.this,
					AreaListAdapter.class);
			Bundle bun = new Bundle();
			if (state == 1 && tle.equals("党员干部")) {
				System.out.println("党员干部");
				bun.putInt("statue", 1);
			} else if (state == 2 && tle.equals("专业合作社")) {
				System.out.println("党员干部1111111");
				bun.putInt("statue", 2);
			} else if (state == 3 && tle.equals("农技协会")) {
				System.out.println("党员干部222222222");
				bun.putInt("statue", 3);
			} else if (state == 4 && tle.equals("专家")) {
				System.out.println("党员干部33333333");
				bun.putInt("statue", 4);
			}else if(state == 5){
				System.out.println("一般用户5555555555555555");
				bun.putInt("statue", 5);
			}
			intent.putExtras(bun);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
