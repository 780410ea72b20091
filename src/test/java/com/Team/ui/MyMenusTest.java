package com.Team.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The article and page screens read the font size back from preferences "count"/"co" (1 largest .. 4 smaller). */
@RunWith(RobolectricTestRunner.class)
public class MyMenusTest {
	@Test
	public void choosingASizeStoresCoAndResizesTheOpenPages() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WebView page = new WebView(activity);
		BrowserSettings.getInstance().addObserver(page.getSettings());
		MyMenus menu = new MyMenus(activity, null, 0xff72777b, 0);

		menu.setTitleSelect(1);

		assertEquals(2, activity.getSharedPreferences("count", Context.MODE_PRIVATE).getInt("co", 5));
		assertEquals(WebSettings.TextSize.LARGER, page.getSettings().getTextSize());
	}
}
