/*
 * Keeps one process-wide text size and pushes it to every registered WebSettings. addObserver
 * applies the current size at once, and update reapplies it after the static field has been
 * changed.
 */
package com.Team.ui;

import android.webkit.WebSettings;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Text size shared by every page viewer: screens register their WebSettings once (they take the
 * current textSize then), set textSize and call update() to apply it to all of them.
 */
public class BrowserSettings {
	/**
	 * Read only by addObserver and update, so assigning a new size changes nothing on screen until
	 * update runs.
	 */
	public static WebSettings.TextSize textSize = WebSettings.TextSize.NORMAL;

	private static BrowserSettings sInstance;

	// weak, so a closed screen's settings do not stay held here
	private final Set<WebSettings> mSettings = Collections.newSetFromMap(new WeakHashMap<WebSettings, Boolean>());

	/**
	 * Created lazily under the class lock, so concurrent first calls still get a single instance.
	 */
	public static synchronized BrowserSettings getInstance() {
		if (sInstance == null) {
			sInstance = new BrowserSettings();
		}
		return sInstance;
	}

	public void addObserver(WebSettings settings) {
		mSettings.add(settings);
		settings.setTextSize(textSize);
	}

	public void update() {
		for (WebSettings s : mSettings) {
			s.setTextSize(textSize);
		}
	}
}
