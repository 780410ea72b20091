/*
 * Same base behaviour as CBaseActivity, but for list screens built on ListActivity. onCreate sets
 * MyLog.LOG from TeamContant.debug and raises mNewintent. initHead shows the title and makes
 * head_nav_text open LoginActivity and finish. onResume and onNewIntent log mActivityTitle through
 * LogHelper when it is non-null. The class also holds mList, the row data that subclasses create
 * and their adapters share.
 */
package com.Team.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.Team.R;
import com.Team.contant.TeamContant;
import com.Team.thread.LogHelper;
import com.calbedor.tools.android.MyLog;

import java.util.List;
import java.util.Map;

/**
 * 初始化基本按公共属性
 */
public class CLBaseActivity extends ListActivity{
	protected TextView mNavText = null;

	protected boolean mNewintent = false;

	/**
	 * This stays null until a subclass assigns it, as BookShelfActivity does in onCreate.
	 */
	List<Map<String, Object>> mList = null;
	protected String mActivityTitle=null;
	
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("CLBaseActivity  onCreate=================1 ");
		MyLog.LOG = TeamContant.debug;
		super.onCreate(savedInstanceState);
		mNewintent = true;
	}
	protected void initHead(int title) {
		System.out.println("CLBaseActivity  onCreate=================2");
		View view = findViewById(R.id.head_nav_text1);
		if (view != null) {
			mNavText = (TextView) view;
			mNavText.setText(title);
		}

		view = findViewById(R.id.head_nav_text);
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					System.out.println("CLBaseActivity  onCreate=================3 ");
					Intent intent = new Intent();
					intent.setClass(CLBaseActivity.this, LoginActivity.class);
					CLBaseActivity.this.startActivity(intent);
					CLBaseActivity.this.finish();
				}
			});
		}
	}
	/**
	 * 页面跳转下都会进入该方法
	 */
	protected void onNewIntent(Intent intent) {
		System.out.println("CLBaseActivity  onCreate=================4 ");
		super.onNewIntent(intent);
		// Without this, getIntent would keep returning the intent that first launched the
		// activity.
		setIntent(intent);
		mNewintent = true;
		if(mActivityTitle!=null){
			LogHelper.addLog(mActivityTitle, "", "");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Android calls onResume after onNewIntent, so bringing the screen back with a new intent
		// logs the title twice.
		if(mActivityTitle!=null){
			LogHelper.addLog(mActivityTitle, "", "");
		}
	}
	protected void showToast(String title) {
		Toast.makeText(CLBaseActivity.this, title, Toast.LENGTH_SHORT).show();
	}
	
	protected void showToast(int title) {
		Toast.makeText(CLBaseActivity.this, title, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
