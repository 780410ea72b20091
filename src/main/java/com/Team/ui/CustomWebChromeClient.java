/*
 * Sends the console output of web pages to the Android debug log, under a tag chosen per screen.
 */
package com.Team.ui;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * Chrome client of the page viewers; the pages' console output goes to the log under the given tag.
 */
public class CustomWebChromeClient extends WebChromeClient {
	private final String mTag;

	public CustomWebChromeClient(String tag) {
		mTag = tag;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage msg) {
		Log.d(mTag, msg.message() + " (" + msg.sourceId() + ":" + msg.lineNumber() + ")");
		// Returning true marks the message as handled; a logged line reads like "message
		// (source:12)".
		return true;
	}
}
