/*
 * Builds each demo screen directly with Robolectric, since no screen of the app starts them. It
 * checks the multi-column list's adapter and view reuse, the splash screen's import of the bundled
 * books, and the web view's first URL and client.
 */
package com.Team.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Team.R;
import com.Team.dao.DataBaseHelper;
import com.Team.ui.CustomWebViewClient;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J25: the demo screens, which no screen of the app opens. */
@RunWith(RobolectricTestRunner.class)
public class DemoScreensTest {
	@Test
	public void multiColumnListShowsThreePeoplePerRow() {
		ListView list = Robolectric.buildActivity(testmulticolumn.class).setup().get().getListView();
		// The adapter has three rows, the people grouped three to a row.
		assertEquals(3, list.getAdapter().getCount());
		// the last row, drawn in the recycled first row, keeps none of its third column
		View last = list.getAdapter().getView(2, list.getAdapter().getView(0, null, list), list);
		assertEquals("l7", text(last, R.id.textView1));
		assertEquals("78", text(last, R.id.textView2_1));
		assertEquals("", text(last, R.id.textView3));
		assertEquals("", text(last, R.id.textView3_1));
	}

	@Test
	public void splashImportsTheBundledBooks() {
		Robolectric.buildActivity(testsplash.class).setup();
		// Read after setup() returns, so the splash screen finished its import during its own
		// lifecycle.
		List<Map<String, Object>> books = new DataBaseHelper(RuntimeEnvironment.getApplication()).getBookList();
		assertEquals(2, books.size());
		for (Map<String, Object> b : books) {
			// Each book's bookurl points to a file that exists on disk, not just to a row in the
			// database.
			assertTrue(new File(b.get("bookurl").toString()).isFile());
		}
	}

	@Test
	public void webViewLoadsThePageOfItsHost() {
		testwebview screen = Robolectric.buildActivity(testwebview.class).setup().get();
		assertEquals("http://app.example:8019/wm/1.html", shadowOf(screen.webview).getLastLoadedUrl());
		// The screen sets CustomWebViewClient on its web view.
		assertTrue(shadowOf(screen.webview).getWebViewClient() instanceof CustomWebViewClient);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
