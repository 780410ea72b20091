/*
 * WebView client whose only behavior is to record, after each page finishes loading, whether that
 * page's url contains "intype".
 */
package com.Team.ui;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Base client of the page viewers: pages load in place. title is the screen's title (set through
 * setTitle); jump tells, once a page has finished, whether it offers the font menu ("intype" pages).
 */
public class CustomWebViewClient extends WebViewClient {
	public String title;
	public boolean jump;

	public CustomWebViewClient(Context context) {
		super();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Recomputed on every finished page, so it always describes the latest one; a null url
		// gives false.
		jump = url != null && url.contains("intype");
	}
}
