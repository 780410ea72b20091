/*
 * Base activity for the screens that extend it. onCreate sets MyLog.LOG from TeamContant.debug and
 * raises mNewintent. initHead shows the title and makes head_nav_text open LoginActivity and
 * finish the current screen. onResume and onNewIntent log mActivityTitle through LogHelper, and
 * only when a subclass has set it.
 */
package com.Team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.Team.R;
import com.Team.contant.TeamContant;
import com.Team.thread.LogHelper;
import com.calbedor.tools.android.MyLog;

/**
 * 初始化基本按公共属性
 */
public class CBaseActivity extends Activity{
	protected TextView mNavText = null;
	protected TextView mNavText1 = null;
	protected boolean mNewintent = false;
	protected String mActivityTitle=null;
	
	protected void onCreate(Bundle savedInstanceState) {
		MyLog.LOG = TeamContant.debug;
		super.onCreate(savedInstanceState);
		// This is set again by onNewIntent; subclasses may clear it after reading it.
		mNewintent = true;
	}
	protected void initHead(int title) {
		View view = findViewById(R.id.head_nav_text1);
		if (view != null) {
			mNavText = (TextView) view;
			mNavText.setText(title);
		}

		view = findViewById(R.id.head_nav_text);
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(CBaseActivity.this, LoginActivity.class);
					CBaseActivity.this.startActivity(intent);
					CBaseActivity.this.finish();
				}
			});
		}
	}
	/**
	 * 页面跳转下都会进入该方法
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would keep returning the intent that first created the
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
		// Subclasses that never set mActivityTitle are never logged here.
		if(mActivityTitle!=null){
			LogHelper.addLog(mActivityTitle, "", "");
		}
	}
	
	protected void showToast(String title) {
		Toast.makeText(CBaseActivity.this, title, Toast.LENGTH_SHORT).show();

	}
	
	protected void showToast(int title) {
		Toast.makeText(CBaseActivity.this, title, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
}
