/*
 * Shows a read-only text page whose title, body text, background colour and header label all come
 * from the starting Intent's extras "title", "info", "bg" and "flag". The header is built last
 * because its second label depends on flag.
 */
package com.Team.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Team.R;

public class OnLine_VotingInfo extends CBaseActivity {
	private TextView tv_title;//竞选标题tv
	private TextView tv_info;//竞选规则和竞选描述
	private ScrollView scrollView = null;
	private String title;
	private String info;
	private String bg ;//需要动态切换的背景颜色
	private int flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_votinginfo);
		init();
	}
	
	public void init(){
		scrollView = (ScrollView)findViewById(R.id.info_scroll);
		// flag must be read before initHead runs, because initHead branches on it; the default of
		// 0 leaves the second label as the layout defines it.
		flag = getIntent().getIntExtra("flag", 0);
		title = getIntent().getStringExtra("title");
		info = getIntent().getStringExtra("info");
		// bg must be a colour string that Color.parseColor accepts; if the extra is missing, init
		// throws at the background call.
		bg = getIntent().getStringExtra("bg");
		tv_title = (TextView)findViewById(R.id.voting_title);
		tv_title.setText(title);
		tv_info = (TextView)findViewById(R.id.voting_info);
		tv_info.setText(info);
		//设置背景颜色
		scrollView.setBackgroundColor(Color.parseColor(bg));
		
		initHead(R.string.zaixiantoupiao_nav_title);
	}
	
	@Override
	protected void initHead(int title) {
		View v;
		if ((v = findViewById(R.id.head_nav_text1)) != null) {
			mNavText = (TextView) v;
			mNavText.setText(title);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		}
		if ((v = findViewById(R.id.head_nav_text2)) != null) {
			mNavText = (TextView) v;
			// Flags 2 and 3 show the same label, flag 1 shows another, and any other value keeps
			// the text from the layout.
			if (flag == 1) {
				mNavText.setText(R.string.zaixiantoupiao_nav_title2);
			} else if (flag == 2) {
				mNavText.setText(R.string.zaixiantoupiao_nav_title1);
			}else if (flag == 3) {
				mNavText.setText(R.string.zaixiantoupiao_nav_title1);
			}
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
		}
		if ((v = findViewById(R.id.head_nav_text)) != null) {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(OnLine_VotingInfo.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}
	}
	

}
