/*
 * Lists book categories fetched on a BookTypeThread and lets the user open a category or search by
 * keyword, both in OnLineBookList. The worker posts its result to handler as a message whose what
 * is 0 on success, with a Map in obj; the handler turns entries under item into BookType rows and
 * closes the progress dialog. list holds those rows, so item clicks index into it by position.
 */
package com.Team.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.Team.R;
import com.Team.adapter.SearchBookAdapter;
import com.Team.entity.Book;
import com.Team.entity.BookType;
import com.Team.http.HttpHelper;
import com.Team.thread.BookTypeThread;
import com.Team.utils.ExpertUtil;
import com.Team.utils.GardendInfoUtil;
import com.Team.utils.LoadBookUtil;

import java.util.ArrayList;
import java.util.Map;

public class SearchBookTypeActivity extends CBaseActivity implements Runnable {
	private ListView listview;
	private Button send;
	private ArrayList<Book> books;
	private Map<String, Object> data;
	private EditText editText;
	private Button shelfButton;
	ProgressDialog mProgressDialog;
	private SearchBookAdapter sba;
	/**
	 * 0 until the search button is pressed; run fetches categories only while it is 0.
	 */
	private int count = 0;
	private ArrayList<BookType> list;
	private BookTypeThread runnable;
	private Handler hand;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {

				// A null map means nothing was found; a map without an item key leaves the
				// progress dialog open and the list empty.
				data = (Map<String, Object>) msg.obj;
				if (data == null) {
					SearchBookTypeActivity.this.showToast("没有找到相关数据");
					mProgressDialog.cancel();
				} else {
					if (data.containsKey("item")) {
						list = new ArrayList<BookType>();
						GardendInfoUtil.binddatatype(list, data);
						mProgressDialog.cancel();
						sba = new SearchBookAdapter(SearchBookTypeActivity.this,
								list);
						listview.setAdapter(sba);

					}
				}
			} else {
				mProgressDialog.cancel();
				SearchBookTypeActivity.this.showToast("请检查网络连接");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchbooktype);
		initHead(R.string.wdsk_nav_title7);
		listview = (ListView) findViewById(R.id.booklist);
		send = (Button) findViewById(R.id.send);
		shelfButton = (Button) findViewById(R.id.button2);
		editText = (EditText) findViewById(R.id.editText);
		hand = new Handler();
		if (runnable != null) {
			runnable.stop();
		}
		// The handler passed in was created on the main thread, so the category result is handled
		// there.
		runnable = new BookTypeThread(handler);

		new Thread(runnable).start();

		mProgressDialog = new ProgressDialog(this);
		ExpertUtil.load(mProgressDialog);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(SearchBookTypeActivity.this,
						OnLineBookList.class);
				System.out.println("kk=====>" + list.get(position).getTypeid());
				// Category searches are marked flags 1, keyword searches below flags 2; typeid is
				// sent as a string.
				intent.putExtra("typeid", list.get(position).getTypeid() + "");
				intent.putExtra("flags", "1");
				startActivity(intent);

			}
		});
		shelfButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(SearchBookTypeActivity.this,
						BookShelfActivity.class);
				startActivity(intent);

			}
		});
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Setting count to 1 first makes the run started next skip the category request
				// and only print the current data.
				count = 1;
				new Thread(SearchBookTypeActivity.this).start();
				books = new ArrayList<Book>();
				// Converts whatever data currently holds, which is the map last set by the handler
				// or by run.
				LoadBookUtil.binddata1(books, data);

				if (editText.getText().toString().length() == 0) {
					SearchBookTypeActivity.this.showToast("内容不为空");
				} else {
					Intent intent = new Intent(SearchBookTypeActivity.this,
							OnLineBookList.class);
					intent.putExtra("flags", "2");
					intent.putExtra("content", editText.getText().toString());
					SearchBookTypeActivity.this.startActivity(intent);
				}
			}
		});
	}

	public void run() {
		try {
			if (count == 0) {

				data = HttpHelper.getbooktype();
			}
		} catch (Exception e) {
			SearchBookTypeActivity.this.showToast("数据加载失败 请重新进入");
		}
		if (data == null) {
			System.out.println("书类型数据为null");
		} else {
			System.out.println("data====>" + data);
		}
	}
}
