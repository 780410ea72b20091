/*
 * Opens the party hub from the home tile and checks what the phone's user sees. For the user's
 * city, that means its articles and groups and the extras each row's screen gets. Other cases
 * cover a refusal toast for a user without the right, a group list that stays after the server
 * stops once it has loaded, and an empty article list when the server is down from the start. home
 * and hub are public and static, so ArticleActivityTest reuses the same opening path.
 */
package com.Team.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.Team.AppTestBase;
import com.Team.R;
import com.Team.entity.New;
import com.Team.groups.Userinfo.UserInfo;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** J7: the party-affairs hub, opened from its home tile by a user who may visit it. */
public class BetweenContactAreaTest extends AppTestBase {
	/** The home screen once the server's user of this phone (known by phone number) is loaded. */
	public static LoginActivity home(String phone) {
		LoginActivity home = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The wait ends once the user loaded from the server has this phone, so the tile's check
		// of the right runs on that user.
		assertTrue(waitFor(() -> phone.equals(UserInfo.getPhone())));
		return home;
	}

	/** The hub as its tile opens it, with both lists loaded. */
	public static BetweenContactArea hub() {
		LoginActivity home = home("13800000001");
		home.findViewById(R.id.expersService).performClick();
		BetweenContactArea hub = Robolectric.buildActivity(BetweenContactArea.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		ListView articles = (ListView) hub.findViewById(R.id.gardend_list);
		ListView groups = (ListView) hub.findViewById(R.id.gardend_gridview);
		// Each adapter is set when its answer arrives; waiting for both keeps callers from reading
		// a list still loading.
		assertTrue(waitFor(() -> articles.getAdapter() != null && groups.getAdapter() != null));
		return hub;
	}

	@Test
	public void articlesAndGroupsOfTheUsersCityOpenTheirScreens() {
		BetweenContactArea hub = hub();
		ListView articles = (ListView) hub.findViewById(R.id.gardend_list);
		// 互动园地 of 武汉, newest first; 宜昌's article is left out
		assertEquals(2, articles.getAdapter().getCount());
		assertEquals("胜利村党支部主题党日活动", ((New) articles.getAdapter().getItem(0)).getTitle());
		// Row 1 is the older article, 45, and its intent carries the id and the author.
		articles.performItemClick(null, 1, 1);
		Intent article = shadowOf(hub).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("45", article.getStringExtra("articleid"));
		assertEquals("江岸区党委", article.getStringExtra("athour"));

		ListView groups = (ListView) hub.findViewById(R.id.gardend_gridview);
		assertEquals(2, groups.getAdapter().getCount());
		// The group row's view is built through getView, and its textView3 click starts the edit
		// screen with the group's des and name.
		groups.getAdapter().getView(1, null, groups).findViewById(R.id.textView3).performClick();
		Intent edit = shadowOf(hub).getNextStartedActivity();
		assertEquals(GroupbbsinfoEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("武汉胜利村党支部shengli@example.com", edit.getStringExtra("des"));
		assertEquals("村务公开", edit.getStringExtra("group"));

		hub.findViewById(R.id.tv_gardent_more).performClick();
		assertEquals(MoreInfoActivity.class.getName(),
				shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aUserWithoutTheRightStaysHome() {
		// The second device id makes the server load the second user, who lacks the right.
		setDeviceId("860000000000002");
		LoginActivity home = home("13800000002");
		home.findViewById(R.id.expersService).performClick();
		// No screen was started.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("权限"));
	}

	@Test
	public void theGroupsShowAsTheyCameWhenTheServerGoesAwayAfterwards() throws Exception {
		LoginActivity home = home("13800000001");
		home.findViewById(R.id.expersService).performClick();
		// the stand-in serves each request under its lock: held, it answers once the hub is open
		CountDownLatch held = new CountDownLatch(1), open = new CountDownLatch(1);
		// This thread takes the server's monitor and keeps it until open counts down. held.await
		// makes sure the lock is taken before the hub sends its requests.
		new Thread(() -> {
			synchronized (server) {
				held.countDown();
				try {
					open.await();
				} catch (InterruptedException e) {
				}
			}
		}).start();
		held.await();
		BetweenContactArea hub = Robolectric.buildActivity(BetweenContactArea.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// Releasing after setup lets the queued requests be answered while the hub is open.
		open.countDown();
		// Polls up to 10 s for message 0 on groupHandler, meaning the group answer has been
		// posted. Stopping the server after that, the list must still show both groups.
		long end = System.currentTimeMillis() + 10000;
		while (!hub.groupHandler.hasMessages(0) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// the group list has come; then the network goes
		server.stop();
		try {
			ListView groups = (ListView) hub.findViewById(R.id.gardend_gridview);
			assertTrue(waitFor(() -> groups.getAdapter() != null));
			assertEquals(2, groups.getAdapter().getCount());
		} finally {
			server = StandInServer.start();
		}
	}

	@Test
	public void aServerThatAnswersNothingLeavesTheListsEmpty() throws Exception {
		LoginActivity home = home("13800000001");
		// Stopped after the user has loaded, so the tile's check passes but every request the hub
		// makes fails.
		server.stop();
		try {
			home.findViewById(R.id.expersService).performClick();
			BetweenContactArea hub = Robolectric.buildActivity(BetweenContactArea.class,
					shadowOf(home).getNextStartedActivity()).setup().get();
			assertTrue(waitFor(() -> ShadowToast.showedToast("没有获取到文章信息")));
			// The article list never gets an adapter.
			assertNull(((ListView) hub.findViewById(R.id.gardend_list)).getAdapter());
		} finally {
			server = StandInServer.start();
		}
	}
}
