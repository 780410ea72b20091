/*
 * Shows one article and lets the user post a reply to it; the id, HTML body, time, author and
 * title arrive as Intent extras. On the first onResume it reads the extras, binds the views, then
 * wires listeners, loads the HTML into a WebView and applies a saved text size through
 * BrowserSettings. The write button swaps the comment buttons for an input box. Send starts a
 * SendBBSRunnable on a new thread, and its result returns through mHandler, which restores the
 * buttons. Back, menu and key handling share the count and jmp flags to decide whether to close
 * the editor, leave the screen or show the popup menu.
 */
package com.Team.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Team.R;
import com.Team.entity.BBSInfo;
import com.Team.thread.SendBBSRunnable;
import com.Team.ui.BrowserSettings;
import com.Team.ui.MyMenus;
import com.calbedor.tools.android.MyLog;

import java.util.ArrayList;
import java.util.Map;

/**
 * 党建管理文章详情界面
 *
 */
public class ArticleActivity extends CBaseActivity implements View.OnClickListener {
	private Button button;
	private EditText editText;
	private String articleid;
	private Button check;
	private Button mbt_write ;
	private String content;
	private String time;
	private String Athour;
	private String title;
	private WebView webView;
	private MyMenus myMenu;
	private int selectedTitle;
	ProgressDialog mProgressDialog;
	private TextView mtv_time = null ;
	private TextView mtv_athour = null ;
	private TextView mtv_title = null ;
	/**
	 * 1 while the reply editor is open and 0 otherwise; onBackPressed reads it to close the editor
	 * instead of leaving.
	 */
	private int count;
	// ---------发送BBS的线程-----------
	private SendBBSRunnable sendRunnable;
	Map<String, Object> mSendData =null;
	/**
	 * Makes the setup in onResume run only once; later resumes, such as returning from
	 * CommentActivity, keep the views as they are.
	 */
	Boolean isNewIntent = true;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.article_layout);
	}
	protected void onResume() {
		super.onResume();
		// The order matters: setListeners reads the extras stored by getsaved and the views bound
		// by findViews.
		if(isNewIntent){
			getsaved();
			findViews(); 
			setListeners();	
			isNewIntent = false;
		}
	}
	/**
	 * 回复发送完成后的Handler
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 0 means the reply was sent; any other value is a failure. On both paths
			// sendRunnable ends up null, so send can start a new thread.
			if (msg.what != 0) {
				showToast("回复失败,请稍候再试");
				sendRunnable = null;
				return;
			}
			showToast("回复成功,等待审核");
			editText.setText("");
			// Restores the read-mode buttons and hides the editor, the reverse of the write case
			// in onClick.
			mbt_write.setVisibility(View.VISIBLE);
			check.setVisibility(View.VISIBLE);
			editText.setVisibility(View.GONE);
			button.setVisibility(View.GONE);

			// stop is called only on success; on failure the reference is just dropped.
			if (sendRunnable != null) {
				sendRunnable.stop();
			}
			sendRunnable = null;
		}
	};
	/**
	 * 设置监听
	 */
	private void setListeners() {
		// Registers the send and write listeners and applies the stored text size before the
		// content loads.
		init();
		initHead(R.string.dyyj_nav_title);
		initHead(R.string.more_info_title);
		MyLog.d("log","记录log信息");
		mActivityTitle = "党建管理" + ">" + title;
		MyLog.d("bbs","文章内容是"+content);
		// append adds the value after whatever text the layout already holds in these views.
		mtv_time.append(time);
		mtv_athour.append(Athour);
		mtv_title.setText(title);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// The HTML from the extra is loaded directly, with no base URL.
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		webView.getSettings().setJavaScriptEnabled(true);// 设置JavaScript可用
		webView.getSettings().setSupportZoom(true);
		WebSettings ws = webView.getSettings();
		BrowserSettings.getInstance().addObserver(ws);
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ArticleActivity.this,
						CommentActivity.class);
				// CommentActivity receives only the article id.
				intent.putExtra("articleid", articleid);
				startActivity(intent);
			}
		});
		myMenu = new MyMenus(this, new TitleClickEvent(),
				Color.parseColor("#72777b"), R.style.PopupAnimation);
		myMenu.update();
		myMenu.setTitleSelect(-1);
		// The editor starts closed.
		count = 0;
	}
	/**
	 * 找到id
	 */
	private void findViews() {
		mtv_time = (TextView) findViewById(R.id.tv_time);
		mtv_athour = (TextView) findViewById(R.id.tv_author);
		mtv_title = (TextView) findViewById(R.id.tv_title);
		webView = (WebView) findViewById(R.id.webview);
		button = (Button) findViewById(R.id.send);
		editText = (EditText) findViewById(R.id.editText);
		check = (Button) findViewById(R.id.info);
		mbt_write = (Button) findViewById(R.id.write);
	}

	/***
	 * 获取文章内容
	 */
	private void getsaved() {
		// Any missing extra comes back as null.
		this.articleid = getIntent().getStringExtra("articleid");
		this.content = getIntent().getStringExtra("content");
		this.time = getIntent().getStringExtra("time");
		this.Athour = getIntent().getStringExtra("athour");
		this.title = getIntent().getStringExtra("title");
	}

	public void init() {
		button.setOnClickListener(this);
		mbt_write.setOnClickListener(this);
		SharedPreferences preferences = getSharedPreferences("count",
				Context.MODE_PRIVATE); // 读取保存的字体大小设置
		// The stored "co" value picks the size: 1 LARGEST, 2 LARGER, 3 NORMAL, 4 SMALLER. The
		// default 5, used when nothing is saved, or any other value leaves
		// BrowserSettings.textSize as it is.
		if(preferences.getInt("co", 5) == 1){
			System.out.println("count--1");
			BrowserSettings.textSize= WebSettings.TextSize.LARGEST;
			BrowserSettings.getInstance().update();
		}else if(preferences.getInt("co", 5) == 2){
			System.out.println("count--1");
			BrowserSettings.textSize= WebSettings.TextSize.LARGER;
			BrowserSettings.getInstance().update();
		}else if(preferences.getInt("co", 5) == 3){			
			BrowserSettings.textSize= WebSettings.TextSize.NORMAL;
			BrowserSettings.getInstance().update();
		}else if(preferences.getInt("co", 5) == 4){			
			BrowserSettings.textSize= WebSettings.TextSize.SMALLER;
			BrowserSettings.getInstance().update();
		}
	}
	@Override
	protected void initHead(int title) {
		// The title argument only reaches head_nav_text1. Both back labels finish this screen, the
		// login label opens LoginActivity and also finishes, and any label absent from the layout
		// is skipped by its null check.
		View backView = findViewById(R.id.head_nav_text1);
		if (backView != null) {
			mNavText = (TextView) backView;
			mNavText.setText(title);
			backView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ArticleActivity.this.finish();
				}
			});
		}
		View backView1 = findViewById(R.id.head_nav_text2);
		if (backView1 != null) {
			mNavText = (TextView) backView1;
			mNavText.setText(R.string.gardend_info_title);
			backView1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ArticleActivity.this.finish();
				}
			});
		}
		View loginButton = findViewById(R.id.head_nav_text);
		if (loginButton != null) {
			loginButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(ArticleActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}
	}

	// 全角转换为半角字符
	public static String ToDBC(String input) {
		// Maps the ideographic space 12288 to an ordinary space and shifts the full-width forms
		// 65281 to 65374 down by 65248 to their ASCII counterparts; for example, 65281 becomes 33,
		// '!'. Other characters pass through unchanged, and a null input throws.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the editor: it shows the input and send button, hides write and comment, sets
		// count to 1, focuses the input and raises the soft keyboard.
		case R.id.write:
			editText.setVisibility(View.VISIBLE);
			button.setVisibility(View.VISIBLE);
			mbt_write.setVisibility(View.GONE);
			check.setVisibility(View.GONE);
			count =1;
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus(); 
			InputMethodManager inputManager =(InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
			inputManager.showSoftInput(editText, 0);
			break;
		case R.id.send:
			// Empty text is refused. A non-null sendRunnable means a send is still in flight, so a
			// second tap only shows a toast.
			if (!(editText.getText().toString()).equals("")) {
				if (sendRunnable == null) {
					// Runs on its own thread and reports back through mHandler. mHandler was
					// created with the activity, so it handles the result on the main thread.
					sendRunnable = new SendBBSRunnable(mHandler,LoginActivity.IMEI, 
							articleid, editText.getText().toString());
					new Thread(sendRunnable).start();
				} else {
					showToast("发送中，请稍等...");
				}
			} else {
				showToast("内容不能为空");
			}
			break;
		default:
			break;
		}
	}
	public static ArrayList<BBSInfo> bbs;
	
	/**
	 * Set to false after a back press moves back inside the WebView, which makes
	 * onPrepareOptionsMenu refuse the menu; the menu key sets it back to true.
	 */
	Boolean jmp = true;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history and resets the text size to NORMAL. Only when there
		// is no history does the key go to the default handling, which ends in onBackPressed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			System.out.println("------------------"+"\t"+"webView.goBack();-------------------------");
			webView.goBack();
			BrowserSettings.textSize= WebSettings.TextSize.NORMAL;
			BrowserSettings.getInstance().update();

			jmp = false ;
			return true;
		}else if (keyCode == KeyEvent.KEYCODE_MENU) {
			System.out.println("onKeyDown22222");
			jmp = true ;
			System.out.println("jmp9999999999999999==>"+jmp);
		}
			return super.onKeyDown(keyCode,event);
		}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		System.out.println("onPrepareOptionsMenu");
		if(jmp){
	    menu.add("menu");
	    return super.onPrepareOptionsMenu(menu);
		}
		// Returning false keeps the options menu from showing.
		return false;
	}
	@Override
	public void onBackPressed() {
		// With the editor open, back only closes it and hides the keyboard. Otherwise it opens
		// BetweenContactArea and finishes this screen.
		if(count  == 1){
			count = 0;
			editText.setFocusable(false);
			editText.setFocusableInTouchMode(false);
			InputMethodManager inputManager =(InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
			inputManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0); 
			mbt_write.setVisibility(View.VISIBLE);
			check.setVisibility(View.VISIBLE);
			editText.setVisibility(View.GONE);
			button.setVisibility(View.GONE);
		}else{
			Intent intent = new Intent(this, BetweenContactArea.class);
			startActivity(intent);
			finish();
		}
	}
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Each menu open toggles the custom popup; returning false keeps the system menu from
		// showing in its place.
		if (myMenu!=null) {
			if (myMenu.isShowing()) {
				myMenu.dismiss();
			} else {
				myMenu.showAtLocation(
						this.findViewById(R.id.article_layout),
						Gravity.BOTTOM, 0, 0);
			}
		}
		return false;
	}
	class TitleClickEvent implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The tapped position becomes the highlighted title in the popup.
			selectedTitle = position;
			myMenu.setTitleSelect(selectedTitle);
		}
	}

}
