/*
 * Shows recent visit-log entries from the local database in a list. onCreate binds the inherited
 * mList to an adapter over the "name" and "visittime" keys. onResume reloads the list only while
 * the inherited mNewintent flag is set. initHead wires the header the same way as the bbs list
 * screen, and the database helper is closed in onDestroy.
 */
package com.Team.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.Team.R;
import com.Team.contant.TeamContant;
import com.Team.dao.DataBaseHelper;
import com.calbedor.commonframework.view.adapter.ECFSimpleAdapter;
import com.calbedor.tools.CommonUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class LogActivity extends CLBaseActivity {
	DataBaseHelper db = null;
	ECFSimpleAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_list);
		initHead(R.string.log_nav_parent_title);

		db = new DataBaseHelper(this);

		mList = new ArrayList<Map<String, Object>>();
		mAdapter = new ECFSimpleAdapter(this, mList, R.layout.log_row, new String[] { "name", "visittime" }, new int[] { R.id.log_name_text,
				R.id.log_date_text },TeamContant.BookPath);
		mAdapter.setViewBinder(new LogViewBinder());
		getListView().setAdapter(mAdapter);
		mActivityTitle = "最近操作";
	}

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
			mNavText.setText(R.string.log_nav_title);
		}

		View navButton = findViewById(R.id.head_nav_text);
		if (navButton != null) {
			navButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(LogActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}
	}
	class LogViewBinder implements SimpleAdapter.ViewBinder {
		public boolean setViewValue(View view, Object data, String textRepresentation) {
			int resid = view.getId();
			boolean result = false;

			switch (resid) {

			// The visit time is stored as a millisecond string, which is parsed and reformatted.
			// Returning true stops the adapter from writing the raw value.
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
	protected void onResume() {
		super.onResume();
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
		Calendar calendar = Calendar.getInstance();
		calendar.getTimeInMillis();
		// Shifts the current time by TeamContant.LogDate days and passes that instant to
		// getVisitlogList. For example, a value of -7 gives the moment seven days ago.
		calendar.add(Calendar.DAY_OF_MONTH, TeamContant.LogDate);
		calendar.getTimeInMillis();
		List<Map<String, Object>> tmpList = db.getVisitlogList(calendar.getTimeInMillis());
		// An empty result keeps the rows already shown.
		if (tmpList.size() != 0) {
			mList.clear();
			mList.addAll(tmpList);
			mAdapter.notifyDataSetChanged();
		}
	}

}
