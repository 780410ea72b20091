/*
 * Shows an online book catalogue in a pull-to-refresh grid and downloads a tapped book to local
 * storage. init reads typeid, flags and content from the launching intent and starts an
 * OnLineBookRunnable on a worker thread, which reports back through handler. handler rebuilds
 * books and the BookAdapter from the received map. Each pull-to-refresh waits four seconds, widens
 * limit by five and restarts the loader. Tapping a book either offers the bookshelf, if its file
 * already exists under path, or downloads the book file and its small logo, records them in
 * DataBaseHelper and then offers the bookshelf.
 */
package com.Team.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.Team.R;
import com.Team.adapter.BookAdapter;
import com.Team.dao.DataBaseHelper;
import com.Team.entity.Book;
import com.Team.http.HttpHelper;
import com.Team.thread.OnLineBookRunnable;
import com.Team.utils.ExpertUtil;
import com.Team.utils.LoadBookUtil;
import com.Team.utils.Util;
import com.calbedor.tools.FileUtility;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.android.MyLog;
import com.view.PullToRefreshBase;
import com.view.PullToRefreshGridView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class OnLineBookList extends CBaseActivity
{
	private PullToRefreshGridView mPullRefreshGridView;
	/**
	 * Loading dialog passed to ExpertUtil.load; handler cancels it whether or not a load succeeds.
	 */
	ProgressDialog mProgressDialog;
	/**
	 * Download spinner shown on an item tap and cancelled by down once downFile returns.
	 */
	public ProgressDialog progressDialog;
	private BookAdapter mRemoteAdapter;
	private String typeid;
	private String flags;
	private String content;
	private Handler updatehandler = new Handler();
	/**
	 * Root folder for downloaded books and logos, and the base that isInsideBookFolder checks
	 * against.
	 */
	private String path;
	/**
	 * Replaced by a new list on every successful load; item clicks and downFile index into it, so
	 * it stays null until the first load arrives.
	 */
	private List<Book> books;
	private GridView book_view = null;
	private OnLineBookRunnable runnable = null;
	private String state;
	/**
	 * Count handed to LoadBookUtil.binddata; it grows by five on each refresh.
	 */
	private int limit = 5;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.bookonline_list);
		mActivityTitle = "在线图书";
		initHead(R.string.bookshelf_nav_title);
		init();
	}

	public void getintent(Intent intent)
	{
		typeid = intent.getStringExtra("typeid");
		flags = intent.getStringExtra("flags");
		content = intent.getStringExtra("content");
		// state and flags both come from the "flags" extra; state selects the loader mode here and
		// in GetDataTask.
		state = intent.getStringExtra("flags");
		System.out.println("booklist====>" + content);
		System.out.println("flags===>" + flags);
	}

	public void init()
	{
		getintent(getIntent());
		path = Util.getSDcard() + "/team/book/";
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.book_gridview);
		mPullRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener()
				{
					@Override
					public void onRefresh()
					{
						new GetDataTask().execute();
					}
				});
		// The item click listener goes on the inner GridView that the pull-to-refresh wrapper
		// holds.
		book_view = mPullRefreshGridView.refreshableView;
		mProgressDialog = new ProgressDialog(this);
		ExpertUtil.load(mProgressDialog);
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("正在下载");
		progressDialog.setMessage("请稍候...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		book_view.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// position indexes books, which is rebuilt with the adapter on every load, so
				// positions match. A book counts as downloaded when the file saved under its bookurl exists
				// under path.
				if (isFileExist(path + books.get(position).getBookurl()))
				{
					new AlertDialog.Builder(OnLineBookList.this)
							.setMessage(
									"书籍已下载，点击确定进入“我的书库”直接阅读")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener()
									{

										@Override
										public void onClick(
												DialogInterface dialog, int which)
										{
											Intent intent = new Intent(
													OnLineBookList.this,
													BookShelfActivity.class);
											startActivity(intent);
										}
									}).setNegativeButton("取消", null).create()
							.show();
				} else
				{
					progressDialog.show();
					down(position);
				}
			}
		});
		// Only "1" and "2" start a load, and both branches build the same runnable; any other
		// value sets no adapter, so the grid stays empty.
		if (state.equals("1"))
		{

			// runnable is null on the first call, so stop only reaches an earlier loader.
			if (runnable != null)
			{
				runnable.stop();
			}
			runnable = new OnLineBookRunnable(handler, typeid, state, content);
			new Thread(runnable).start();
		} else if (state.equals("2"))
		{
			if (runnable != null)
			{
				runnable.stop();
			}
			runnable = new OnLineBookRunnable(handler, typeid, state, content);
			new Thread(runnable).start();
		}
	}

	@Override
	protected void initHead(int strTitle)
	{
		// head_nav_text1 closes the screen, head_nav_text2 shows the book title, and head_nav_text
		// opens LoginActivity and closes this screen.
		View v = findViewById(R.id.head_nav_text1);
		if (v != null)
		{
			mNavText = (TextView) v;
			mNavText.setText(strTitle);
			v.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
		}

		v = findViewById(R.id.head_nav_text2);
		if (v != null)
		{
			mNavText = (TextView) v;
			mNavText.setText(R.string.book_title);
			v.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

				}
			});
		}
		v = findViewById(R.id.head_nav_text3);
		if (v != null)
		{
			mNavText = (TextView) v;

		}
		View v1 = findViewById(R.id.head_nav_text);
		if (v1 != null)
		{
			v1.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent();
					intent.setClass(OnLineBookList.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}

	}

	/**
	 * Drives pull-to-refresh: the background step only sleeps four seconds, and the reload happens
	 * in onPostExecute on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]>
	{

		@Override
		protected String[] doInBackground(Void... params)
		{

			try
			{
				Thread.sleep(4000);
			} catch (InterruptedException e)
			{
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result)
		{
			// Starting from 5, the first refresh gives 10 and the second gives 15.
			limit = limit+5;
			if (state.equals("1"))
			{

				if (runnable != null)
				{
					runnable.stop();
				}
				runnable = new OnLineBookRunnable(handler, typeid, state,
						content);
				new Thread(runnable).start();
			} else if (state.equals("2"))
			{
				if (runnable != null)
				{
					runnable.stop();
				}
				runnable = new OnLineBookRunnable(handler, typeid, state,
						content);
				new Thread(runnable).start();
			}
			// The refresh indicator is cleared right away, without waiting for the new loader to
			// post its result.
			mPullRefreshGridView.onRefreshComplete();
			super.onPostExecute(result);
		}

	}
	/**
	 * Created on the activity's thread, so handleMessage runs there and may touch views and
	 * dialogs.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// what 0 with a map holding "item" is the only success path; any other what, a null
			// map or a missing "item" cancels the loading dialog and shows a toast.
			if(msg.what==0){
			Map<String, Object> map = (Map<String, Object>) msg.obj;
			if (map == null || !map.containsKey("item"))
			{
				mProgressDialog.cancel();
				Toast("没有获取到书籍信息");
			} else
			{
				if (map.containsKey("item"))
				{
					// A fresh list per load keeps click positions matched to the adapter that was
					// just set.
					books = new ArrayList<Book>();
					LoadBookUtil.binddata(books, map,limit);
					mProgressDialog.cancel();
					mRemoteAdapter = new BookAdapter(OnLineBookList.this,
							books);
					book_view.setAdapter(mRemoteAdapter);
					// With nine or more books the grid stacks from the bottom and keeps scrolling
					// to the end, so the rows added by a widened limit come into view.
					if(books.size() >= 9){
						book_view.setStackFromBottom(true);
						book_view.setTranscriptMode(GridView.TRANSCRIPT_MODE_ALWAYS_SCROLL);	
					}
				} else
				{
					return;
				}
			}
			}else{
				mProgressDialog.cancel();
				Toast("没有获取到书籍信息");
			}
		
		}
		
	};
	/**
	 * Downloads the book file and its small logo for books[number] from HttpHelper.URL into path,
	 * then stores a database record. Returns true once both files are written, even if the record
	 * cannot be saved; returns false on any exception before that point.
	 */
	public boolean downFile(int number)
	{
		InputStream inputStream = null;
		InputStream ImageinputStream = null;
		try
		{
			// Both names must resolve inside path before anything is fetched; otherwise the
			// IOException makes the method return false.
			if (!isInsideBookFolder(path + books.get(number).getBookurl())
					|| !isInsideBookFolder(path
							+ books.get(number).getSmalllogo()))
			{
				throw new IOException("invalid file name");
			}
			DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
			inputStream = HttpUtility.httpGetInputStream(HttpHelper.URL
					+ books.get(number).getBookurl());
			MyLog.d("book", "书籍的地址是" + HttpHelper.URL
					+ books.get(number).getBookurl());
			ImageinputStream = HttpUtility.httpGetInputStream(HttpHelper.URL
					+ books.get(number).getSmalllogo());
			// Both streams are opened before either file is written.
			FileUtility.writeFile(inputStream,
					path + (books.get(number).getBookurl()));
			FileUtility.writeFile(ImageinputStream,
					path + (books.get(number).getSmalllogo()));
			try
			{
				// The record uses absolute local paths, readtime 0 and isdownload 1; an insert
				// failure is only printed, and the method still returns true.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("readtime", 0);
				map.put("isdownload", 1);
				map.put("author", books.get(number).getAuthor());
				map.put("brief", books.get(number).getBrief());
				map.put("booktype", books.get(number).getBooktype());
				map.put("smalllogo", path + (books.get(number).getSmalllogo()));
				map.put("name", books.get(number).getName());
				map.put("bookurl", path + (books.get(number).getBookurl()));
				map.put("guid", books.get(number).getGuid());
				MyLog.d("test", "data-------->" + map);
				dataBaseHelper.addBookInfo(map);

			} catch (Exception e)
			{
				e.printStackTrace();
				System.out.println("信息添加失败" + e.getMessage());

			}
			dataBaseHelper.close();
			return true;
		} catch (ClientProtocolException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			// Both streams are closed on every exit path, including after a failed write.
			try
			{
				if (inputStream != null)
					inputStream.close();
				if (ImageinputStream != null)
					ImageinputStream.close();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}

	private void down(final int number)
	{
		// The one-second delay lets the progress dialog appear before the download starts.
		// A failed download cancels the progress dialog with a toast instead of the completion dialog.
		updatehandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				boolean done = downFile(number);
				progressDialog.cancel();
				if (!done)
				{
					Toast("没有获取到书籍信息");
					return;
				}
				new AlertDialog.Builder(OnLineBookList.this)
						.setMessage("书籍下载完成，点击确定进入“我的书库”直接阅读")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener()
								{

									@Override
									public void onClick(DialogInterface dialog,
											int which)
									{
										Intent intent = new Intent(
												OnLineBookList.this,
												BookShelfActivity.class);
										startActivity(intent);
									}
								}).setNegativeButton("取消", null).create()
						.show();
			}
		}, 1000);
	}

	/**
	 * Compares canonical paths so that ".." parts are resolved first. If path resolves to
	 * /a/team/book, a name of ../x.txt resolves to /a/team/x.txt, which lacks the prefix
	 * /a/team/book/ and is rejected. The trailing separator also rejects a sibling such as
	 * /a/team/book2 and the folder itself.
	 */
	private boolean isInsideBookFolder(String target) throws IOException
	{
		String base = new File(path).getCanonicalPath();
		String child = new File(target).getCanonicalPath();
		return child.startsWith(base + File.separator);
	}

	public boolean isFileExist(String path)
	{
		return new File(path).exists();
	}

	public void Toast(String text)
	{
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

}
