/*
 * Opens article 44 from the hub's first row and checks its screen against the server's rows:
 * title, time, author and web body, then the reply box that adds a comment row, then the comment
 * list reached through the info view and its paging by a pull gesture. comments filters the
 * server's comment table to article 44, so counts taken before and after a send show whether a row
 * arrived. Tests that stop the server assign a fresh one in finally, since later tests read the
 * shared server field.
 */
package com.Team.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.Team.AppTestBase;
import com.Team.R;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** J8: an article of the hub, its reply box and its comments. */
public class ArticleActivityTest extends AppTestBase {
	/** The hub's newest article (44, one comment) as its row opens it. */
	private ArticleActivity article() {
		// hub returns once both of its lists have adapters, so the row click finds an article.
		BetweenContactArea hub = BetweenContactAreaTest.hub();
		((ListView) hub.findViewById(R.id.gardend_list)).performItemClick(null, 0, 0);
		// Building from the started intent gives ArticleActivity the extras that the row sent.
		return Robolectric.buildActivity(ArticleActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The server's comments on article 44. */
	private static List<Map<String, String>> comments() {
		List<Map<String, String>> all = server.table("comment");
		// The copy is taken under the list's lock, so a writer holding the same lock cannot change
		// it mid-stream.
		synchronized (all) {
			return all.stream().filter(r -> "44".equals(r.get("articleid"))).collect(Collectors.toList());
		}
	}

	private static CommentActivity commentsOf(ArticleActivity article) {
		article.findViewById(R.id.info).performClick();
		return Robolectric.buildActivity(CommentActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
	}

	@Test
	public void anArticleShowsAndItsReplyJoinsTheComments() {
		ArticleActivity article = article();
		View screen = article.getWindow().getDecorView();
		assertEquals("胜利村党支部主题党日活动", text(screen, R.id.tv_title));
		assertTrue(text(screen, R.id.tv_time).contains("2025/01/05 18:00:00"));
		assertTrue(text(screen, R.id.tv_author).contains("张明"));
		WebView web = (WebView) article.findViewById(R.id.webview);
		assertEquals("本月主题党日活动为清理村道垃圾。", shadowOf(web).getLastLoadDataWithBaseURL().data);

		article.findViewById(R.id.write).performClick();
		((EditText) article.findViewById(R.id.editText)).setText("我也参加");
		// Counting before the send lets the new row be read at index before, the list's end.
		int before = comments().size();
		article.findViewById(R.id.send).performClick();
		assertTrue(waitFor(() -> comments().size() == before + 1));
		Map<String, String> reply = comments().get(before);
		// The reply carries the IMEI that the base class gives the phone.
		assertEquals(IMEI, reply.get("imei"));
		assertEquals("我也参加", reply.get("RContent"));

		CommentActivity list = commentsOf(article);
		// The count label shows at most ten replies per page: one earlier comment plus the reply
		// gives 回复2条, while ten or more earlier comments keep it at 回复10条.
		assertTrue(waitFor(() -> ("回复" + Math.min(10, before + 1) + "条").equals(text(list.getWindow().getDecorView(), R.id.count))));
		ListView rows = (ListView) list.findViewById(android.R.id.list);
		View first = rows.getAdapter().getView(0, null, rows);
		// The reply just sent is drawn in the first row, numbered floor 1 and signed with the
		// user's name.
		assertEquals("1楼:-张明", text(first, R.id.people));
		assertEquals("我也参加", text(first, R.id.contanct));
	}

	@Test
	public void anEmptyReplyIsNotSent() {
		// The count is taken first; neither empty send, from the article or from the list, may
		// change it.
		int before = comments().size();
		ArticleActivity article = article();
		article.findViewById(R.id.write).performClick();
		article.findViewById(R.id.send).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

		CommentActivity list = commentsOf(article);
		list.findViewById(R.id.comment_write).performClick();
		list.findViewById(R.id.send_comment).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(before, comments().size());
	}

	@Test
	public void aReplyOrCommentTheServerNeverGotKeepsItsText() throws Exception {
		ArticleActivity article = article();
		CommentActivity list = commentsOf(article);
		// With the server stopped, both sends fail, and each box must keep its text for another
		// try.
		server.stop();
		try {
			article.findViewById(R.id.write).performClick();
			EditText reply = (EditText) article.findViewById(R.id.editText);
			reply.setText("我也参加");
			article.findViewById(R.id.send).performClick();
			assertTrue(waitFor(() -> "回复失败,请稍候再试".equals(ShadowToast.getTextOfLatestToast())));
			assertEquals("我也参加", reply.getText().toString());
			// Clearing the toasts makes the next wait see the list's own failure, not the
			// article's earlier toast.
			ShadowToast.reset();

			list.findViewById(R.id.comment_write).performClick();
			EditText box = (EditText) list.findViewById(R.id.comment_editText);
			box.setText("路灯修好了吗");
			list.findViewById(R.id.send_comment).performClick();
			assertTrue(waitFor(() -> "回复失败,请稍候再试".equals(ShadowToast.getTextOfLatestToast())));
			assertEquals("路灯修好了吗", box.getText().toString());
		} finally {
			// The new server is assigned even when an assertion fails, so the following tests have
			// one.
			server = StandInServer.start();
		}
	}

	@Test
	public void aNewArticleTakesTheSavedFontSizeAndTheMenuKeyOffersSizes() {
		// Size index 4 is saved under co before the article opens, and the article reads it to set
		// SMALLER.
		app.getSharedPreferences("count", Context.MODE_PRIVATE).edit().putInt("co", 4).commit();
		ArticleActivity article = article();
		assertEquals(WebSettings.TextSize.SMALLER,
				((WebView) article.findViewById(R.id.webview)).getSettings().getTextSize());

		// A full menu key press, down then up, opens the size popup.
		article.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		article.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		GridView sizes = (GridView) shadowOf(app).getLatestPopupWindow().getContentView();
		// Picking position 1 must store 2 under co and switch to LARGER. The default of 5 in
		// getInt keeps a missing value from passing.
		sizes.performItemClick(null, 1, 1);
		assertEquals(2, article.getSharedPreferences("count", Context.MODE_PRIVATE).getInt("co", 5));
		assertEquals(WebSettings.TextSize.LARGER,
				((WebView) article.findViewById(R.id.webview)).getSettings().getTextSize());
	}

	@Test
	public void aPullShowsTenMoreComments() {
		// Eleven more comments on article 44 make more than one page of ten.
		for (int i = 0; i < 11; i++) {
			server.table("comment").add(Map.of("articleid", "44", "name", "李华", "RContent", "第" + i + "条",
					"RDate", "2025/01/06 0" + i / 10 + ":0" + i % 10 + ":00", "RArea", "武汉"));
		}
		int all = comments().size();
		CommentActivity list = commentsOf(article());
		View screen = list.getWindow().getDecorView();
		assertTrue(waitFor(() -> "回复10条".equals(text(screen, R.id.count))));
		View pull = list.findViewById(R.id.list);
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 40 },
				{ MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } }) {
			// Every event shares one timestamp and x of 10, and y comes from the pair: down at 0,
			// a small move to 40, a long drag to 600, and the release there.
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
		}
		// the screen's own task waits 4 s before it loads ten more
		assertTrue(waitFor(() -> ("回复" + Math.min(20, all) + "条").equals(text(screen, R.id.count))));
	}
}
