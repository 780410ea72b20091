/*
 * Menu screen whose four buttons open the post editor, the file manager, the saved post list or
 * the group post list. onCreate points all four at onClick, which picks the target by view id.
 */
package com.Team.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.Team.R;
import com.file.FileManager;

/**
 * 信息云 (the home tile "在线作业"): write a post, attach a file to a new post, manage the saved
 * posts or the group posts.
 */
public class infor_Activity extends CBaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfor_yun);
		initHead(R.string.bbslist_nav_parent_title);
		findViewById(R.id.edit_button).setOnClickListener(this);
		findViewById(R.id.fileImgBtn).setOnClickListener(this);
		findViewById(R.id.img_manager).setOnClickListener(this);
		findViewById(R.id.img_operator).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Only the four ids registered in onCreate use this listener, and each case sets intent
		// before startActivity.
		switch (v.getId()) {
		case R.id.edit_button:
			intent = new Intent(this, bbsinfoEditActivity.class);
			break;
		case R.id.fileImgBtn:
			// FileManager with tag 1 hands the chosen file to a new post
			intent = new Intent(this, FileManager.class);
			intent.putExtra("tag", 1);
			break;
		case R.id.img_manager:
			intent = new Intent(this, bbsinfolistActivity.class);
			break;
		case R.id.img_operator:
			intent = new Intent(this, GroupbbsinfolistActivity.class);
			break;
		}
		// Each tap starts the chosen screen on top of this one, which stays open beneath it.
		startActivity(intent);
	}
}
