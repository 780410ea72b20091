/*
 * Tests InfoReceiver by sending it explicit broadcasts and idling the main looper. The receiver
 * compares the newest forum post on the server with the time saved under "time" in the "sqlt"
 * preferences. Its first run only records that time. Later runs start SDialogActivity with the
 * post's title, author and id when a newer post exists, and save the newer time. Each test waits
 * for the home screen's login before checking.
 */
package com.Team.groups.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.Team.AppTestBase;
import com.Team.activity.LoginActivity;
import com.Team.activity.SDialogActivity;
import com.Team.groups.Userinfo.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** J19: the forum news check records the newest post's time on its first run and shows a notice for a newer one. */
public class InfoReceiverTest extends AppTestBase {
	@Test
	public void newerForumPostOpensTheNotice() {
		Robolectric.buildActivity(LoginActivity.class).setup();
		assertTrue(waitFor(() -> "武汉".equals(UserInfo.getCity())));
		// Drains every intent the home screen started, so the null check below sees only what the
		// receiver starts.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// what the home screen opened
		}
		SharedPreferences sqlt = app.getSharedPreferences("sqlt", Context.MODE_PRIVATE);

		check();
		// The first run records the newest forum post's time and shows no notice.
		assertEquals("2025/01/05 20:00:00", sqlt.getString("time", ""));
		check();
		// Nothing newer than the saved time, so nothing is started.
		assertNull(shadowOf(app).getNextStartedActivity());

		Map<String, String> post = new HashMap<String, String>(Map.of("intId", "47", "name", "社区论坛", "title", "一般用户",
				"intTid", "5", "city", "武汉", "vcTitle", "水渠清淤招募志愿者", "vcAuthor", "李华",
				"txtContent", "周六上午清理村东水渠。", "dtCreateTime", "2025/01/06 08:00:00"));
		// Adds a newer forum post to the server's article table.
		server.table("article").add(post);
		check();
		Intent notice = shadowOf(app).getNextStartedActivity();
		assertEquals(SDialogActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("水渠清淤招募志愿者", notice.getStringExtra("message"));
		assertEquals("李华", notice.getStringExtra("athour"));
		assertEquals("47", notice.getStringExtra("articleid"));
		// The saved time moves forward to the reported post, so the same post is not reported
		// twice.
		assertEquals("2025/01/06 08:00:00", sqlt.getString("time", ""));
	}

	@Test
	public void aForumWithoutPostsIsCheckedQuietly() {
		Robolectric.buildActivity(LoginActivity.class).setup();
		assertTrue(waitFor(() -> "武汉".equals(UserInfo.getCity())));
		List<Map<String, String>> forum = new ArrayList<Map<String, String>>(server.table("article"));
		// The copy keeps only forum rows, which are then removed from the server and put back in
		// finally.
		forum.removeIf(r -> !"社区论坛".equals(r.get("name")));
		server.table("article").removeAll(forum);
		try {
			check();
			check();
			// With no forum post, nothing is recorded, even after two runs.
			assertEquals("", app.getSharedPreferences("sqlt", Context.MODE_PRIVATE).getString("time", ""));
		} finally {
			server.table("article").addAll(forum);
		}
	}

	@Test
	public void aPhoneTheServerDoesNotKnowIsToldOfANewerPost() {
		// A device id the server does not know; the home screen then shows an alert dialog, which
		// is what the test waits for.
		setDeviceId("860000000000009");
		Robolectric.buildActivity(LoginActivity.class).setup();
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		// Gives the receiver a saved time, so the next run can report the newer post.
		check();
		Map<String, String> post = new HashMap<String, String>(Map.of("intId", "48", "name", "社区论坛", "title", "专家",
				"intTid", "4", "vcTitle", "专家答疑：果树怎么过冬", "vcAuthor", "陈教授", "txtContent", "给树干刷白。",
				"dtCreateTime", "2025/01/07 08:00:00"));
		server.table("article").add(post);
		try {
			check();
		} finally {
			server.table("article").remove(post);
		}
		Intent notice;
		// Skips what the home screen started until the notice appears; if no notice was started,
		// getComponent throws on null.
		do {
			notice = shadowOf(app).getNextStartedActivity();
		} while (!SDialogActivity.class.getName().equals(notice.getComponent().getClassName()));
		assertEquals("专家答疑：果树怎么过冬", notice.getStringExtra("message"));
	}

	/** Nothing in the app sends InfoReceiver a broadcast and it has no action: an explicit one. */
	private void check() {
		// The broadcast goes to InfoReceiver by class; idling the looper runs its onReceive before
		// check() returns.
		app.sendBroadcast(new Intent(app, InfoReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
