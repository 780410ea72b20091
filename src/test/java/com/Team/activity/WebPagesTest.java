/*
 * Robolectric tests for the web-page screens that the home tiles start. open() builds the home
 * screen, waits for the user's city, clicks a tile and builds the started screen from that intent,
 * so each page is launched the way the app launches it. The tests then call the page's
 * WebViewClient directly, as the WebView would: shouldOverrideUrlLoading,
 * onPageStarted/onPageFinished and onReceivedError. They check the loaded URL, the intents
 * started, the font popup, the saved size preference and the error dialog. pressMenu() sends the
 * menu key through the decor view and idles the main looper, so the popup exists before the test
 * reads it.
 */
package com.Team.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.Team.AppTestBase;
import com.Team.R;
import com.Team.groups.Userinfo.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** J3: the web pages the home tiles open, their link routing, font-size menu and error dialog. */
public class WebPagesTest extends AppTestBase {
	/**
	 * Built on the first open() call and reused, so a test that opens several tiles clicks them
	 * all on one home screen and waits for the city only once.
	 */
	private LoginActivity home;

	/** The home screen of the registered user; a tap on tile opens the page of the intent it starts. */
	private <T extends WebView_Base_Activity> T open(int tile, Class<T> page) {
		if (home == null) {
			home = Robolectric.buildActivity(LoginActivity.class).setup().get();
			// Tiles are clicked only after UserInfo holds a city; waitFor returns false on
			// timeout, which fails the test here.
			assertTrue(waitFor(() -> UserInfo.getCity() != null));
		}
		home.findViewById(tile).performClick();
		// If the click started nothing, this is null and the next line throws instead of failing
		// an assertion.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(page.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(page, next).setup().get();
	}

	/**
	 * Every page URL ends with this query: the screen width held by LoginActivity, the platform
	 * tag and the device id from AppTestBase.
	 */
	private static String query() {
		return "?w=" + LoginActivity.WIDTH + "&t=android&imei=" + IMEI;
	}

	@Test
	public void tilesOpenThePagesWithWidthAndImei() {
		assertEquals("http://app.example:8019/dyyj/dangyuanyuanjiao.aspx" + query(),
				shadowOf(open(R.id.TeamerEducation, TeamersEducation.class).webView).getLastLoadedUrl());
		assertEquals("http://app.example:8019/WXHN/wuXianHuiNong.aspx" + query(),
				shadowOf(open(R.id.JingChuTeamDesign, WLanHelpFamers.class).webView).getLastLoadedUrl());
		assertEquals("http://forum.example:8019/SQLT/shequLuntan.aspx" + query(),
				shadowOf(open(R.id.betweenContactarea, AreaTalkBork.class).webView).getLastLoadedUrl());
		assertEquals("http://vote.example:8019/ZXTP/zaixiantoupiao.aspx" + query(),
				shadowOf(open(R.id.areatalkbork, OnLinePostCard.class).webView).getLastLoadedUrl());
	}

	@Test
	public void linksToTheHomePageCloseAndVideosOpenAPlayer() {
		TeamersEducation page = open(R.id.TeamerEducation, TeamersEducation.class);
		WebViewClient client = shadowOf(page.webView).getWebViewClient();
		// A link under the same page tree returns false, so the WebView loads it itself and the
		// screen stays open.
		assertFalse(client.shouldOverrideUrlLoading(page.webView, "http://app.example:8019/dyyj/list.aspx?id=2"));
		assertFalse(page.isFinishing());
		assertTrue(client.shouldOverrideUrlLoading(page.webView, "http://app.example:8019/video/ke1.MP4"));
		Intent player = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, player.getAction());
		assertEquals("video/*", player.getType());
		assertEquals("http://app.example:8019/video/ke1.MP4", player.getDataString());
		// A link with Type=shouye finishes the screen; its return value is not checked.
		client.shouldOverrideUrlLoading(page.webView, "http://app.example:8019/dyyj/index.aspx?Type=shouye");
		assertTrue(page.isFinishing());
	}

	@Test
	public void menuKeyOnAnArticlePageSetsTheFontSize() {
		WLanHelpFamers page = open(R.id.JingChuTeamDesign, WLanHelpFamers.class);
		// before any page has started, the menu key offers no font menu
		pressMenu(page);
		// No onPageStarted has run yet, so the screen has no page URL to judge and no popup window
		// is ever created.
		assertEquals(null, shadowOf(app).getLatestPopupWindow());
		WebViewClient client = shadowOf(page.webView).getWebViewClient();
		String list = shadowOf(page.webView).getLastLoadedUrl();
		client.onPageStarted(page.webView, list, null);
		client.onPageFinished(page.webView, list);
		pressMenu(page);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		// The list URL has no intype parameter, so the popup may be null or an earlier hidden one;
		// either passes.
		assertTrue("a page without intype offers no font menu", popup == null || !popup.isShowing());

		String article = "http://app.example:8019/WXHN/show.aspx?intype=1&id=7";
		client.onPageStarted(page.webView, article, null);
		client.onPageFinished(page.webView, article);
		pressMenu(page);
		popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView sizes = (GridView) popup.getContentView();
		// Clicking the cell at position 1 closes the popup, stores 2 under "co" and sets the
		// WebView to LARGER.
		sizes.performItemClick(sizes.getChildAt(1), 1, 1);
		assertFalse(popup.isShowing());
		// 5 is only the fallback for a missing key, so reading 2 shows that the click wrote the
		// preference.
		assertEquals(2, page.getSharedPreferences("count", Context.MODE_PRIVATE).getInt("co", 5));
		assertEquals(WebSettings.TextSize.LARGER, page.webView.getSettings().getTextSize());

		// the next article page starts at the chosen size again, a list page at the normal one
		client.onPageStarted(page.webView, list, null);
		// The size is applied in onPageStarted from the URL, so a page without intype resets to
		// NORMAL.
		assertEquals(WebSettings.TextSize.NORMAL, page.webView.getSettings().getTextSize());
		// Another article, id 8, gets the stored size back without the menu, so the choice lasts
		// across pages.
		client.onPageStarted(page.webView, article.replace("id=7", "id=8"), null);
		assertEquals(WebSettings.TextSize.LARGER, page.webView.getSettings().getTextSize());
	}

	@Test
	public void aPageThatFailsToLoadOffersTheWayHome() {
		AreaTalkBork page = open(R.id.betweenContactarea, AreaTalkBork.class);
		String url = shadowOf(page.webView).getLastLoadedUrl();
		// Reports a host lookup failure for the page that was loaded; the client answers by
		// showing an AlertDialog.
		shadowOf(page.webView).getWebViewClient().onReceivedError(page.webView, WebViewClient.ERROR_HOST_LOOKUP,
				"net::ERR_NAME_NOT_RESOLVED", url);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("网络连接错误，请检查网络设置", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work posted by the positive button, which starts LoginActivity.
		shadowOf(page.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Sends down then up, because the panel menu reacts to the full key press and not to the down
	 * event alone.
	 */
	private static void pressMenu(WebView_Base_Activity page) {
		// as the window delivers the key: to the decor view, which offers it to the panel menu
		page.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		page.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		// Lets posted tasks, such as showing the popup, run before the caller reads the window.
		shadowOf(page.getMainLooper()).idle();
	}
}
