/*
 * Shows the books stored in the local database as a shelf with three covers per row. onCreate
 * opens DataBaseHelper and binds BookShelfAdapter to mList, the list inherited from
 * CLBaseActivity. onResume calls loadData each time the screen comes to the front, and loadData
 * refills that same list in place, pads it with blank entries and refreshes the adapter. The
 * database helper is closed in onDestroy. The back button and the two header texts all finish the
 * activity.
 */
package com.Team.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.Team.R;
import com.Team.adapter.BookShelfAdapter;
import com.Team.contant.TeamContant;
import com.Team.dao.DataBaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 书架选项
 */
public class BookShelfActivity extends CLBaseActivity {

	DataBaseHelper db = null;// 数据库连接
	private int _id;
	private String _smalllogo;
	private String _bookurl;
	private String _name;

	private ListView listview;
	private String _guid;
	public BookShelfAdapter mAdapter = null;

	private Button backButton=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("BookShelfActivity==================" +
				" onCreate");
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.bookshelf_list);

		initHead(R.string.bookshelf_nav_title);

		listview = (ListView) findViewById(android.R.id.list);

		db = new DataBaseHelper(this);

		mList = new ArrayList<Map<String, Object>>();
		// The adapter holds a reference to mList, so loadData must clear and refill this list
		// rather than assign a new one. All three cover image views are bound to the "smalllogo"
		// key.
		mAdapter = new BookShelfAdapter(this, mList, R.layout.bookshelf_row,
				new String[] { "smalllogo", "smalllogo", "smalllogo" },
				new int[] { R.id.bookshelf_cover1_image,
						R.id.bookshelf_cover2_image,
						R.id.bookshelf_cover3_image }, TeamContant.BookPath,
				3, 1);
		getListView().setAdapter(mAdapter);
		
		
		mActivityTitle="我的书库";
		
		backButton=(Button) findViewById(R.id.back_book);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BookShelfActivity.this.finish();
			}
		});
	}

	/**
	 * This overrides the base header. Both nav texts finish the activity, and head_nav_text gets
	 * an empty listener in place of the base jump to LoginActivity.
	 */
	@Override
	protected void initHead(int title) {
		View view = findViewById(R.id.head_nav_text1);
		if (view != null) {
			mNavText = (TextView) view;
			mNavText.setText(title);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					BookShelfActivity.this.finish();
				}

			});
		}
		view = findViewById(R.id.head_nav_text2);
		if (view != null) {
			mNavText = (TextView) view;
			mNavText.setText(R.string.book_nav_title);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					BookShelfActivity.this.finish();
				}

			});
		}
		view = findViewById(R.id.head_nav_text);
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

				}

			});
		}
	}

	@Override
	protected void onResume() {
		System.out.println("BookShelfActivity==================" +
				" onResume");
		super.onResume();
		// The flag is only reset here; loadData runs on every resume regardless.
		if (mNewintent) {
			mNewintent = false;
		}
		loadData();

	}

	@Override
	protected void onDestroy() {
		System.out.println("BookShelfActivity================"
				+ " onDestroy");
		super.onDestroy();
		db.close();
	}

	/**
	 * 数据加载
	 * */
	public void loadData() {
		List<Map<String, Object>> tmpList = db.getBookList();// 获取书籍列表
		// When the database returns no books, mList is not cleared, so whatever was shown before
		// stays on screen.
		if (tmpList.size() != 0) {
			mList.clear();
			System.out.println("tmpList====>"+tmpList.size());
			// Adds placeholders up to the next multiple of 3, so the last row is full. For example,
			// 5 books give (3 - 5 % 3) % 3 = 1, so the list grows to 6.
			int externCount=(3-tmpList.size()%3)%3;
			System.out.println("externCount=========="+externCount);
			for(int i=0;i<externCount;i++){
				System.out.println("进入循环");
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("smalllogo", "");
				data.put("bookurl", "");
				data.put("name", "");
				data.put("guid", "");
				// Blank entries have empty strings and an _Id of "-1", which sets them apart from
				// real rows.
				data.put("_Id", "-1");
				tmpList.add(data);
			}
			// Pads the list to at least 12 entries. For example, 6 entries get 12 - 6 = 6 more.
			if(tmpList.size()<12){
				System.out.println("tmpList 我已进入");
				int len=12-tmpList.size();				
				for(int i=0;i<len;i++){
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("smalllogo", "");
					data.put("bookurl", "");
					data.put("name", "");
					data.put("guid", "");
					data.put("_Id", "-1");
					tmpList.add(data);
				}
			}
			// Worked example: 5 books are padded to 6, then to 12. For 13 books the first step
			// gives 15, which is already at least 12, so no more are added.
			mList.addAll(tmpList);
			mAdapter.computerRows();
			// Called after computerRows, so the adapter refreshes against the list as it stands
			// after padding.
			mAdapter.notifyDataSetChanged();
		}
	}

}
