/*
 * Hosts a full-screen WebView whose text size follows the shared BrowserSettings instance and
 * whose options menu appears only on pages with "intype" in their URL. The inner myWebViewClient
 * records each started URL in the url field, shows the progress bar and resets or picks the text
 * size. When a page finishes, it hides the bar, copies its jump value into jmp and re-enables
 * network images. onKeyDown reads url to set jmp on the menu key, the two options-menu callbacks
 * read jmp, and onMenuOpened toggles the MyMenus popup instead of the system menu.
 */
package com.Team.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.Team.R;
import com.Team.dao.DataBaseHelper;
import com.Team.ui.BrowserSettings;
import com.Team.ui.CustomWebChromeClient;
import com.Team.ui.CustomWebViewClient;
import com.Team.ui.MyMenus;

public class WebView_Base_Activity extends CBaseActivity implements View.OnClickListener, android.view.MenuItem.OnMenuItemClickListener{
	WebView webView;
	MyMenus myMenu;

	ScrollView scrollview;
	/**
	 * Written by the menu key, back navigation, page starts and page finishes; the options-menu
	 * callbacks add their item only while it is true.
	 */
	boolean jmp;
	FrameLayout mLayout;
	DataBaseHelper db = null;
	private int selectedTitle;
	ProgressBar Pbar; // 进度条


	protected myWebViewClient mwc;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call and the fullscreen
		// flags come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		//隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);   
		setContentView(R.layout.webview_base_layout);
		mLayout = (FrameLayout) findViewById(R.id.webview_base_linearlayout);
		webView = (WebView) findViewById(R.id.webview_base_webview);

		scrollview = (ScrollView) findViewById(R.id.scrollview_base_sv);
		// call correct observer for settings modifications
		BrowserSettings.getInstance().addObserver(webView.getSettings());
		Pbar = (ProgressBar) findViewById(R.id.pbar_base_show);
		WebSettings webSettings = webView.getSettings();
		// Network images stay blocked while a page loads; onPageFinished lifts the block once the
		// page is done.
		webSettings.setBlockNetworkImage(true);
		webSettings.setJavaScriptEnabled(true);
		
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		CustomWebChromeClient webChromeClient = new CustomWebChromeClient("test");
		webView.setWebChromeClient(webChromeClient);
		webView.setOnClickListener(this);
		// Must come after webView is found, because the client's constructor reads webView's
		// settings to extend the user agent.
		mwc = new myWebViewClient(this);
		webView.setWebViewClient(mwc);
		webView.setOnTouchListener(new View.OnTouchListener() {           

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for ACTION_MOVE consumes drag events before the WebView handles
				// them; every other action returns false and reaches the WebView as usual.
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});
		webView.setHorizontalScrollBarEnabled(false);
		// Popup item clicks go to TitleClickEvent, which stores the position and passes it back
		// through setTitleSelect; the selection starts at -1.
		myMenu =new MyMenus(this, new TitleClickEvent(),Color.parseColor("#72777b"),R.style.PopupAnimation);
		myMenu.update();
		myMenu.setTitleSelect(-1);
	}

	@Override
	public void onClick(View v) {

	}

	// 只更新进度条，不加载页面
	public void startProgress(String url) {

		// Sets a fixed progress of 10 without reading url or loading anything; does nothing while
		// webView is null.
		if (webView != null) {
			Pbar.setProgress(10);
		}
	}



	class TitleClickEvent implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectedTitle=position;
			myMenu.setTitleSelect(selectedTitle);
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=true;
		// Back with history steps back one page, returns the scroll view to the top, resets the
		// text size to NORMAL and clears jmp; back with no history and every other key go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
			System.out.println("------------------\twebView.goBack();-------------------------");
			webView.goBack();
			scrollview.scrollTo(0, 0);
			scrollview.scrollBy(0, 0);
			BrowserSettings.textSize = WebSettings.TextSize.NORMAL;
			BrowserSettings.getInstance().update();
			jmp=false;
		}else if(keyCode==KeyEvent.KEYCODE_MENU){
			System.out.println("onKeyDown22222");
			// url holds the last page started (null before any), so the menu is offered only while
			// that page's URL contains "intype".
			if (url != null && url.contains("intype")) {
				jmp=true;
			}else{
				jmp=false;
			}
			System.out.println("jmp9999999999999999==>"+jmp);
			result=super.onKeyDown(keyCode, event);
		}else{
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false while jmp is clear keeps the options menu from showing; when jmp is set,
		// a "menu" item is added and the superclass decides.
		boolean result=false;
		System.out.println("onPrepareOptionsMenu");
		if(jmp){
			menu.add("menu");
			result = super.onPrepareOptionsMenu(menu);
		}
		return result;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Same jmp gate as onPrepareOptionsMenu, applied when the menu is first created.
		boolean result = false;
		System.out.println("jmp====>"+jmp);
		if(jmp){
			menu.add("menu");
			result = super.onCreateOptionsMenu(menu);
		}
		return result;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {


		// The menu key shows the popup at the bottom of the WebView or dismisses it if already
		// showing; returning false stops the system options menu from opening.
		if (myMenu != null) {  
			if (myMenu.isShowing()) {  
				myMenu.dismiss();  
			} else {  
				// 显示  
				myMenu.showAtLocation(findViewById(R.id.webview_base_webview),  
						Gravity.BOTTOM, 0, 0);  
			}  
		}   
		return false;
	}
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

	String url;
	int sizesApplied=0;
 

	class myWebViewClient extends CustomWebViewClient {
		public myWebViewClient(Context context) {
			super(context);

			WebSettings websettings=webView.getSettings();
			// Appends "+DYYJ+" to the WebView's existing user agent string.
			websettings.setUserAgentString(websettings.getUserAgentString() + "+DYYJ+");

		}
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			System.out.println("------onPageStarted---------LoadUrl-------");
			System.out.println("url======>"+url);
			// Stored in the activity's field so onKeyDown can test it for "intype".
			WebView_Base_Activity.this.url=url;

			// With MyMenus.count above zero, size is first reset to NORMAL. On "intype" pages it
			// is then set from preference "co": 1 is LARGEST, 2 LARGER, 3 NORMAL, 4 SMALLER. The
			// default of 5, or any other value, keeps NORMAL. sizesApplied counts each size applied, so one
			// "intype" start with co=2 adds 2.
			if(MyMenus.count>0){
	
				sizesApplied++;
				BrowserSettings.textSize = WebSettings.TextSize.NORMAL;
				BrowserSettings.getInstance().update();
				// Every branch in this method ends the same way: a non-null URL shows the progress
				// bar at 10 and clears jmp, while a null URL starts LoginActivity.
				if (url!=null) {

					startProgress(url);
					Pbar.setVisibility(View.VISIBLE);
					jmp = false;
				}else{
					Intent intent = new Intent(WebView_Base_Activity.this, LoginActivity.class);
					startActivity(intent);
				}
				if (url.contains("intype")) {
					System.out.println("jinru111111111111中"+ WebView_Base_Activity.this.getSharedPreferences("count", Context.MODE_PRIVATE).getInt("co", 5));
					if(WebView_Base_Activity.this.getSharedPreferences("count", Context.MODE_PRIVATE).getInt("co", 5)==1){
						sizesApplied++;
						System.out.println("count--1");
						BrowserSettings.textSize = WebSettings.TextSize.LARGEST;
						BrowserSettings.getInstance().update();
						if (url!=null) {

							startProgress(url);
							Pbar.setVisibility(View.VISIBLE);
							jmp = false;
						}else{
							Intent intent = new Intent(WebView_Base_Activity.this, LoginActivity.class);
							startActivity(intent);
						}
					}else if(WebView_Base_Activity.this.getSharedPreferences("count", Context.MODE_PRIVATE).getInt("co", 5)==2){
						sizesApplied++;
						System.out.println("count--1");
						BrowserSettings.textSize = WebSettings.TextSize.LARGER;
						BrowserSettings.getInstance().update();
						if (url!=null) {

							startProgress(url);
							Pbar.setVisibility(View.VISIBLE);
							jmp = false;
						}else{
							Intent intent = new Intent(WebView_Base_Activity.this, LoginActivity.class);
							startActivity(intent);
						}
					}else if(WebView_Base_Activity.this.getSharedPreferences("count", Context.MODE_PRIVATE).getInt("co", 5)==3){
						sizesApplied++;
						BrowserSettings.textSize = WebSettings.TextSize.NORMAL;
						BrowserSettings.getInstance().update();
						if (url!=null) {
							startProgress(url);
							Pbar.setVisibility(View.VISIBLE);
							jmp = false;
						}else{
							Intent intent = new Intent(WebView_Base_Activity.this, LoginActivity.class);
							startActivity(intent);
						}
					}else if(WebView_Base_Activity.this.getSharedPreferences("count", Context.MODE_PRIVATE).getInt("co", 5)==4){
						sizesApplied++;
						BrowserSettings.textSize = WebSettings.TextSize.SMALLER;
						BrowserSettings.getInstance().update();
						if (url!=null) {
							startProgress(url);
							Pbar.setVisibility(View.VISIBLE);
							jmp = false;
						}else{
							Intent intent = new Intent(WebView_Base_Activity.this, LoginActivity.class);
							startActivity(intent);
						}

					}
				}
			}else{
				// With MyMenus.count at zero or below, the text size is left untouched and only
				// the progress bar and jmp are updated.
				if (url!=null) {
					startProgress(url);
					Pbar.setVisibility(View.VISIBLE);
					jmp = false;
				}else{

					Intent intent = new Intent(WebView_Base_Activity.this, LoginActivity.class);
					startActivity(intent);

				}
			}

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Hides the bar made visible in onPageStarted.
			Pbar.setVisibility(View.INVISIBLE);
			super.onPageFinished(view, url);		
			// jmp is copied from jump after super.onPageFinished has run, replacing the false set
			// in onPageStarted.
			jmp = jump;
			System.out.println("---------------------------onPageFinished2222--------------------------"+jmp);
			scrollview.scrollTo(0, 0);
			scrollview.scrollBy(0, 0);

			// Lifts the image block set in onCreate now that the page has loaded.
			webView.getSettings().setBlockNetworkImage(false);	
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Shows a long toast for each SSL error reported.
			Toast.makeText(WebView_Base_Activity.this, "网络设置错误！",
					Toast.LENGTH_LONG).show();

		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view,
				HttpAuthHandler handler, String host, String realm) {
			AlertDialog alertDialog = new AlertDialog.Builder(getParent())
			.create();
			alertDialog.setTitle("网络连接Error!");
			// The message joins the host and the WebView's current URL with no separator; OK only
			// dismisses the dialog.
			alertDialog.setMessage(host + view.getUrl());
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					return;
				}
			});
			alertDialog.show();

		}
		public void setTitle(String title){
			this.title=title;	
		}	

		@Override
		public void onReceivedError(final WebView view, int errorCode,
				String description, final String failingUrl) {
			try {
				// Any load error shows a dialog whose confirm button sends the user to
				// LoginActivity; an exception while building or showing the dialog is caught and
				// only printed.
				AlertDialog.Builder builder = new AlertDialog.Builder(WebView_Base_Activity.this);
				builder.setMessage("网络连接错误，请检查网络设置");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						Intent intent = new Intent(WebView_Base_Activity.this, LoginActivity.class);
						startActivity(intent);
					}
				}).show();
			} catch (Exception e) {
				System.out.println("出现异常");
			}

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView mview, String murl) {
			boolean result = false;
			if (murl.toLowerCase().contains("type=shouye")) {
				finish();
			} else if (murl.toLowerCase().endsWith(".mp4")) {
					result = true;
					android.content.Intent it = new android.content.Intent(
							Intent.ACTION_VIEW);
					it.setDataAndType(Uri.parse(murl), "video/*");
					startActivity(it);
			} else {
				result = false;
			}

			return result;

		}
	}


}
