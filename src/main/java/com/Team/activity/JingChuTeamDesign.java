package com.Team.activity;

import android.os.Bundle;

import com.Team.utils.HttpAddress;

/**
 * The 荆楚党建 web page; the rest comes from WebView_Base_Activity. JDialogActivity opens this screen.
 */
public class JingChuTeamDesign extends WebView_Base_Activity {
	HttpAddress httpAddress;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path_url = HttpAddress.HTTP_IP_PORT + HttpAddress.ZHUYE_JCDJ + "?w=" + LoginActivity.WIDTH
				+ HttpAddress.ZHUYE_TANDROID + LoginActivity.IMEI;
		mActivityTitle = "荆楚党建";
		mwc.setTitle(mActivityTitle);
		webView.loadUrl(path_url);
	}

}
