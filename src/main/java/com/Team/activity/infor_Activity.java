package com.Team.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.Team.R;
import com.Team.dao.DataBaseHelper;
import com.file.FileManager;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 信息云 (the home tile "在线作业"): write a post, attach a file to a new post, manage the saved
 * posts or the group posts; the list shows the saved posts, a row opens it in the editor.
 */
public class infor_Activity extends CBaseActivity implements View.OnClickListener {
	private DataBaseHelper db;
	private ListView mListView;
	private List<Map<String, Object>> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfor_yun);
		initHead(R.string.bbslist_nav_parent_title);
		db = new DataBaseHelper(this);
		findViewById(R.id.edit_button).setOnClickListener(this);
		findViewById(R.id.fileImgBtn).setOnClickListener(this);
		findViewById(R.id.img_manager).setOnClickListener(this);
		findViewById(R.id.img_operator).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.listView2);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(infor_Activity.this, bbsinfoEditActivity.class);
				intent.putExtra("data", (Serializable) mList.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mList = db.getBbsList();
		mListView.setAdapter(new SimpleAdapter(this, mList,
				android.R.layout.simple_list_item_1, new String[] { "title" }, new int[] { android.R.id.text1 }));
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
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
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
}
