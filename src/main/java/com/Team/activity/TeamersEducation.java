/*
 * Loads a web page in the inherited web view and shows a fixed title, passing the screen width,
 * the platform and the IMEI held by LoginActivity as query parameters.
 */
package com.Team.activity;

import android.os.Bundle;

import com.Team.groups.Userinfo.UserInfo;
import com.Team.ui.CustomWebViewClient;
import com.Team.utils.HttpAddress;

/**党员远教**/
public class TeamersEducation extends WebView_Base_Activity {
	HttpAddress httpAddress;
	CustomWebViewClient webViewClient;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.requestFocus();
		
		httpAddress=new HttpAddress();
		System.out.println("----------------------" + LoginActivity.IMEI);
		// LoginActivity's static width and IMEI are read at this moment, so they must be set
		// before this activity starts.
		String path_url = "http://app.example:8019/dyyj/dangyuanyuanjiao.aspx?w="
				+ LoginActivity.WIDTH
				+ "&t=android"
				+ "&imei="
				+ LoginActivity.IMEI;
		System.out.println("----------------------" + path_url);
		System.out.println(UserInfo.getCity() + "TeamersEducation--");
		mActivityTitle = "党员远教";
		mwc.setTitle(mActivityTitle);
		webView.loadUrl(path_url);
	}
}
