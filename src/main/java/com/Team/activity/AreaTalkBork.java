/*
 * Shows the forum by loading a page into the inherited webView. The query string carries the
 * screen width, a platform tag and the device IMEI, all taken from LoginActivity's static fields.
 */
package com.Team.activity;

import android.os.Bundle;

import com.Team.ui.CustomWebViewClient;
import com.Team.utils.HttpAddress;

/**
 * 论坛界面，显示论坛页面
 *
 */
public class AreaTalkBork extends WebView_Base_Activity {
	HttpAddress httpAddress;
	CustomWebViewClient webViewClient ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.requestFocus();
		httpAddress = new HttpAddress();
		/**论坛页面地址*/
		String  path_url = "http://forum.example:8019/SQLT/shequLuntan.aspx?w="+LoginActivity.WIDTH+
		"&t="+"android"+"&imei="+LoginActivity.IMEI;
		mActivityTitle  = "社区论坛";
		mwc.setTitle(mActivityTitle);
		webView.loadUrl(path_url);
	}

}
