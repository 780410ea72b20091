/*
 * Shows a full-screen WebView with JavaScript enabled and the project's custom view and chrome
 * clients attached in onCreate. It loads a test page whose host is read from manifest meta-data.
 */
package com.Team.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.Team.ui.CustomWebChromeClient;
import com.Team.ui.CustomWebViewClient;
import com.calbedor.tools.android.ManifestMetaData;

public class testwebview extends Activity{
	WebView webview;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		webview = new WebView(this);
		webview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		setContentView(webview);
		
		WebSettings ws = webview.getSettings();         
        ws.setJavaScriptEnabled(true);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条覆盖显示在内容区域外侧
        CustomWebViewClient webViewClient = new CustomWebViewClient(this);
        webview.setWebViewClient(webViewClient);
        CustomWebChromeClient webChromeClient = new CustomWebChromeClient("test");
        webview.setWebChromeClient(webChromeClient);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		webview.loadUrl("http://"+ManifestMetaData.getString(this, "testwebview_host")+"/wm/1.html");

		
	}

}
