/*
 * Lists stored bbs entries from DataBaseHelper, showing each entry's title and readtime, with
 * readtime formatted as a date by BbsInfoViewBinder. mList backs the adapter: loadData refills it
 * on resume when mNewintent is set, confirmed deletes from the long-press menu remove rows, and
 * taps pass a row's map to bbsinfoEditActivity. The header's add button opens the same editor with
 * no data, and the header nav items either finish or go to LoginActivity. The database helper
 * opened in onCreate is closed in onDestroy.
 */
package com.Team.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.Team.R;
import com.Team.contant.TeamContant;
import com.Team.dao.DataBaseHelper;
import com.calbedor.commonframework.view.adapter.ECFSimpleAdapter;
import com.calbedor.tools.CommonUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class bbsinfolistActivity extends CLBaseActivity {
	DataBaseHelper db = null;
	/**
	 * adapter
	 */
	ECFSimpleAdapter mAdapter = null;
	/**
	 * 标题文本
	 */
	TextView mTitleText = null;
	/**
	 * 添加按钮
	 */
	TextView mAddText = null;
	/**
	 * OnCreateContextMenuListener  菜单监听
	 */
	View.OnCreateContextMenuListener MenuList = new View.OnCreateContextMenuListener() {

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			// This is the only item, so onContextItemSelected never checks the item id.
			menu.add(0,0,0,R.string.bbslist_menu_deletetext);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_list);
		//创建 标题
		initHead(R.string.bbslist_nav_parent_title);
		//数据库
		db = new DataBaseHelper(this);
		
		mList = new ArrayList<Map<String,Object>>();

		mAdapter = new ECFSimpleAdapter(this, mList, R.layout.log_row,
				new String[] { "title", "readtime" }, new int[] { R.id.log_name_text,
				R.id.log_date_text }, TeamContant.BookPath);
		mAdapter.setViewBinder(new BbsInfoViewBinder());
		getListView().setAdapter(mAdapter);
		
		getListView().setOnCreateContextMenuListener(MenuList);
		mActivityTitle = "文章管理";
		mTitleText = (TextView)findViewById(R.id.head_title_text);
		mTitleText.setText(R.string.bbslist_title);
		
		mAddText = (TextView)findViewById(R.id.head_add_text);
		mAddText.setVisibility(View.VISIBLE);
		mAddText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(bbsinfolistActivity.this, bbsinfoEditActivity.class);
                startActivity(intent);
				
			}
		});
	}

	@Override
	protected void initHead(int title) {
		View nav = findViewById(R.id.head_nav_text1);
		// Each header view is optional and skipped if absent; head_nav_text1 shows the given title
		// and finishes on click, head_nav_text2 shows a fixed title, and head_nav_text replaces
		// this screen with LoginActivity.
		if (nav != null) {
			mNavText = (TextView) nav;
			mNavText.setText(title);
			nav.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();

				}
			});
		}
		nav = findViewById(R.id.head_nav_text2);
		if (nav != null) {
			mNavText = (TextView)nav;
			mNavText.setText(R.string.bbslist_nav_title);
		}
		nav = findViewById(R.id.head_nav_text);
		if (nav != null) {
			nav.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(bbsinfolistActivity.this, LoginActivity.class);
					bbsinfolistActivity.this.startActivity(intent);
					bbsinfolistActivity.this.finish();
					
				}
			});
		}
	}
	class BbsInfoViewBinder implements SimpleAdapter.ViewBinder{

		@Override
		public boolean setViewValue(View view, Object data,
				String textRepresentation) {
			boolean result = false;
			// Only the date view is handled: readtime text is parsed to a long and written in the
			// pattern yyyy年MM月dd日HH:mm. Returning true stops the adapter from binding the raw
			// number, while other views return false and get the default binding.
			switch (view.getId()) {

			case R.id.log_date_text:
				long time = CommonUtility.StrToLong(textRepresentation);
				((TextView)view).setText(CommonUtility.getDTTimeString(time, "yyyy年MM月dd日HH:mm"));
				result = true;
				break;

			default:
				break;
			}
			
			return result;
		}
		
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		final int position = menuInfo.position;
		boolean result = false;
		// Positions outside 0..size-1 are rejected, so an empty list handles nothing. On confirm,
		// the row is deleted by its _Id and removed from mList only if the delete reports more
		// than zero rows; the adapter refreshes either way.
		if (!(position < 0 || position > mList.size() - 1)) {
			final Map<String,Object> data = mList.get(position);
			new AlertDialog.Builder(this).setTitle(R.string.bbslist_dialog_titletext).setMessage("\""+data.get("title")+"\"\n将被删除！").setPositiveButton(R.string.bbslist_dialog_Positivetext, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (db.deletebbsInfo(Integer.parseInt(data.get("_Id").toString())) > 0) {
						showToast(R.string.bbslist_dialog_deleteOktext);
						mList.remove(position);
						
					}else {
						showToast(R.string.bbslist_dialog_deleteFailtext);
					}
					mAdapter.notifyDataSetChanged();
				}
			}).setNegativeButton(R.string.bbslist_dialog_Negativetext, null).show();
			result = super.onContextItemSelected(item);
		} else {
			result = super.onContextItemSelected(item);
		}
		
		return result;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		if (!(position < 0 || position > mList.size() - 1)) {
			Intent intent = new Intent(this, bbsinfoEditActivity.class);
			// The cast requires the row map to be Serializable, otherwise a ClassCastException is
			// thrown here.
			intent.putExtra("data", (Serializable)mList.get(position));
			System.out.println("kopopop=====================>"+mList.get(position));
            startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// Reloads only when mNewintent is set and clears it first, so later resumes skip the query
		// until it is set again.
		if (mNewintent) {
			this.mNewintent = false;
			loadData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closed after super.onDestroy; db is not used after this point.
		db.close();
	}
	private void loadData(){
		List<Map<String, Object>> tmpList = db.getBbsList();
		// An empty result leaves mList and the adapter unchanged, so the rows already shown stay
		// on screen.
		if (tmpList.size() != 0) {
			mList.clear();
			mList.addAll(tmpList);
			mAdapter.notifyDataSetChanged();
		}
	}
}
