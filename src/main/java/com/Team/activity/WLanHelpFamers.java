/*
 * Opens a page in the inherited webView, putting the screen width and IMEI that LoginActivity
 * keeps in static fields into its query string.
 */
package com.Team.activity;

import android.os.Bundle;

import com.Team.utils.HttpAddress;

public class WLanHelpFamers extends WebView_Base_Activity {

    HttpAddress httpAddress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        webView.requestFocus();
        httpAddress = new HttpAddress();
        String IMEI = LoginActivity.IMEI;
        String width = String.valueOf(LoginActivity.WIDTH);
        String path_url = "http://app.example:8019/WXHN/wuXianHuiNong.aspx?w="+width+"&t=android"+
                "&imei="+IMEI;
		mActivityTitle = "无线惠农";
		mwc.setTitle(mActivityTitle);
		webView.loadUrl(path_url);
	}
}
