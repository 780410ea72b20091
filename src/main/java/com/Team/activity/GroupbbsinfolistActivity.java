/*
 * Lists the group bbs articles stored in the local database and lets the user open, add or delete
 * them. onCreate builds an adapter over the inherited mList, and onResume fills that list from
 * db.get_GroupBbsList only while the inherited mNewintent flag is set. A row tap opens
 * GroupbbsinfoEditActivity with the row map as the "data" extra, and the header add text opens it
 * empty. A long press offers a delete item whose confirmation dialog removes the row from the
 * database and from mList.
 */
package com.Team.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

public class GroupbbsinfolistActivity extends CLBaseActivity {
	DataBaseHelper db = null;
	ECFSimpleAdapter mAdapter = null;

	TextView mTitleText = null;
	TextView mAddText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature is requested before setContentView, since Android rejects window
		// features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.log_list1);
		initHead(R.string.gardend_title);
		db = new DataBaseHelper(this);

		mList = new ArrayList<Map<String, Object>>();
		// The "title" and "readtime" keys of each row map fill the name and date views of log_row;
		// the binder below rewrites the date.
		mAdapter = new ECFSimpleAdapter(this, mList, R.layout.log_row, new String[] { "title", "readtime" },
				new int[] { R.id.log_name_text, R.id.log_date_text },TeamContant.BookPath);
		mAdapter.setViewBinder(new BbsInfoViewBinder());
		getListView().setAdapter(mAdapter);
		getListView().setOnCreateContextMenuListener(MenuList);

		mActivityTitle = "文章管理";
		mTitleText = (TextView) this.findViewById(R.id.head_title_text);
		mTitleText.setText(R.string.bbslist_title1);

		mAddText = (TextView) findViewById(R.id.head_add_text);
		mAddText.setVisibility(View.VISIBLE);
		mAddText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(GroupbbsinfolistActivity.this, GroupbbsinfoEditActivity.class);
				startActivity(intent);
			}
		});
	}
	View.OnCreateContextMenuListener MenuList=new View.OnCreateContextMenuListener() {
		
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			menu.add(0, 0, 0, R.string.bbslist_menu_deletetext);
			
		}
	};

	@Override
	protected void initHead(int title) {
		View view = findViewById(R.id.head_nav_text1);
		if (view != null) {
			mNavText = (TextView) view;
			mNavText.setText(title);

			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
		view = findViewById(R.id.head_nav_text2);
		if (view != null) {
			mNavText = (TextView) view;
			mNavText.setText(R.string.bbslist_nav_title1);
		}

		View navButton = findViewById(R.id.head_nav_text);
		if (navButton != null) {
			navButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(GroupbbsinfolistActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}

	}
	class BbsInfoViewBinder implements SimpleAdapter.ViewBinder {
		public boolean setViewValue(View view, Object data, String textRepresentation) {
			int resid = view.getId();
			boolean result = false;

			switch (resid) {

			// The date column holds a millisecond string, which is parsed to a long and shown in
			// the yyyy年MM月dd日HH:mm pattern. Returning true marks the view as bound, while false
			// for any other view leaves it to the adapter.
			case R.id.log_date_text:
				long time = CommonUtility.StrToLong(textRepresentation);
				((TextView) view).setText(CommonUtility.getDTTimeString(time, "yyyy年MM月dd日HH:mm"));
				result = true;
				break;
			}

			return result;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		final int position = menuInfo.position;
		// The position is range-checked against mList first. Deletion waits for the positive
		// dialog button, and the superclass result is returned whether or not the dialog was
		// shown.
		if (position >= 0 && position <= mList.size() - 1) {
			final Map<String, Object> data = mList.get(position);
			new AlertDialog.Builder(this).setTitle(R.string.bbslist_dialog_titletext)
					.setMessage("\"" + data.get("title") + "\"\n将被删除！")
					.setPositiveButton(R.string.bbslist_dialog_Positivetext, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The row's "_Id" value is parsed as an int key. Only a count above
							// zero drops the row from mList, and the adapter is notified either
							// way.
							long cnt = db.deletegroupbbsInfo(Integer.parseInt(data.get("_Id").toString()));
							if (cnt > 0) {
								showToast(R.string.bbslist_dialog_deleteOktext);
								mList.remove(position);
							} else {
								showToast(R.string.bbslist_dialog_deleteFailtext);
							}
							mAdapter.notifyDataSetChanged();
						}
					}).setNegativeButton(R.string.bbslist_dialog_Negativetext, null).show();
			return super.onContextItemSelected(item);
		}

		return super.onContextItemSelected(item);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		if (position >= 0 && position <= mList.size() - 1) {
			Intent intent = new Intent(this, GroupbbsinfoEditActivity.class);
			intent.putExtra("data", (Serializable) mList.get(position));
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag before loading means later resumes skip the query until the flag is
		// set again.
		if (mNewintent) {
			mNewintent = false;
			loadData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	private void loadData() {
		List<Map<String, Object>> tmpList = db.get_GroupBbsList();
		// An empty query result leaves the current rows in place rather than clearing the list.
		if (tmpList.size() != 0) {
			mList.clear();
			mList.addAll(tmpList);
			mAdapter.notifyDataSetChanged();
		}
	}
}
