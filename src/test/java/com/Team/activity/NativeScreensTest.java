/*
 * Drives four native screens, and the screens they open, with Robolectric against the test server
 * on a paused main looper. Many screens post their results after fixed delays, so later first
 * waits until no Thread-N worker is running or blocked, then advances the looper clock. pull swaps
 * the AsyncTask executor so refresh tasks start on interrupted threads. titles, text, next and
 * more read list items, text views, started intents and the more screen. Every test that stops the
 * server restarts it in finally.
 */
package com.Team.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.Team.AppTestBase;
import com.Team.R;
import com.Team.entity.New;
import com.Team.groups.Userinfo.UserInfo;
import com.sun.net.httpserver.HttpServer;
import com.view.PullToRefreshListView;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * J14-J17: the native forum, distance education, help-farmers and party-building screens. No
 * screen of the app starts AreaContact, TeamersEducation_Activity, WlanHelpFarmerActivity or
 * jichudangjianclient (the home tiles open their web twins), and none of them reads an extra: the
 * tests start them plainly, after the home screen where they need the user's city. Where a screen
 * waits a fixed delay for its worker thread, the test lets the workers finish, then moves the main
 * looper's clock on.
 */
public class NativeScreensTest extends AppTestBase {
	@Test
	public void forumBoardsPostsArticleAndNewPost() {
		// The boards screen is built with no intent, and its counts and latest titles are read
		// only after later has let its workers and delayed update run.
		AreaContact boards = Robolectric.buildActivity(AreaContact.class).setup().get();
		later(510);
		assertEquals("2", text(boards, R.id.last_look));
		assertEquals("2", text(boards, R.id.last_look_1));
		assertEquals("村务公开栏更新了", text(boards, R.id.sqlt_text_1));
		assertEquals("1", text(boards, R.id.last_look_51));
		assertEquals("村口路灯坏了", text(boards, R.id.sqlt_text_5));

		boards.findViewById(R.id.sqlt_text).performClick();
		// The board tap's intent builds the post list, and three seconds of clock lets its delayed
		// update fill the list.
		AreaListAdapter posts = Robolectric.buildActivity(AreaListAdapter.class, next(boards)).setup().get();
		later(3000);
		assertEquals("党员干部", text(posts, R.id.arealist_1));
		ListView list = ((PullToRefreshListView) posts.findViewById(R.id.area_list)).refreshableView;
		assertEquals(Arrays.asList("村务公开栏更新了", "党员志愿服务队招募"), titles(list));
		// The old adapter object is kept so the wait can tell when the refresh installs a new one,
		// even though the titles come back the same.
		ListAdapter shown = list.getAdapter();
		pull(posts.findViewById(R.id.area_list));
		assertTrue(waitFor(() -> list.getAdapter() != shown));
		assertEquals(Arrays.asList("村务公开栏更新了", "党员志愿服务队招募"), titles(list));
		// Row 0 opens the article, whose author line ends with the post's author.
		list.performItemClick(null, 0, 0);
		Activity article = Robolectric.buildActivity(ArticleActivity.class, next(posts)).setup().get();
		assertEquals("村务公开栏更新了", text(article, R.id.tv_title));
		assertTrue(text(article, R.id.tv_author).endsWith("张明"));

		posts.findViewById(R.id.post).performClick();
		// The post button finishes the list while it starts the editor.
		assertTrue(posts.isFinishing());
		PostActivity editor = Robolectric.buildActivity(PostActivity.class, next(posts)).setup().get();
		((TextView) editor.findViewById(R.id.editext)).setText("修路建议");
		((TextView) editor.findViewById(R.id.big_editext)).setText("村东头的路该修了。");
		// The size is taken before sending, so the new row is read at that index. The double tap
		// must still add only one row.
		int before = server.table("article").size();
		editor.findViewById(R.id.button1).performClick();
		editor.findViewById(R.id.button1).performClick(); // a second tap while sending sends nothing
		assertTrue(waitFor(editor::isFinishing));
		assertEquals(before + 1, server.table("article").size());
		Map<String, String> sent = server.table("article").get(before);
		// The board name goes out in the title field, and the post's own title goes in vcTitle.
		assertEquals(Arrays.asList("修路建议", "村东头的路该修了。", "党员干部", IMEI),
				Arrays.asList(sent.get("vcTitle"), sent.get("txtContent"), sent.get("title"), sent.get("imei")));
		// On finishing, the editor starts a screen with statue 1.
		assertEquals(1, next(editor).getIntExtra("statue", 0));
	}

	@Test
	public void aPostWithoutAServerStaysToBeSentAgain() throws Exception {
		// The editor is built from a bare intent with state 5, so no list screen is needed before
		// it.
		PostActivity editor = Robolectric.buildActivity(PostActivity.class, new Intent().putExtra("state", 5)).setup().get();
		((TextView) editor.findViewById(R.id.editext)).setText("路灯报修");
		((TextView) editor.findViewById(R.id.big_editext)).setText("村口路灯不亮。");
		server.stop();
		try {
			editor.findViewById(R.id.button1).performClick();
			// The editor stays open with its text after the failure, so the tap after the restart
			// sends the same post.
			assertTrue(waitFor(() -> "发送失败,请稍候再试".equals(ShadowToast.getTextOfLatestToast())));
			assertFalse(editor.isFinishing());
		} finally {
			server = StandInServer.start();
		}
		editor.findViewById(R.id.button1).performClick();
		assertTrue(waitFor(editor::isFinishing));
		// removeIf both checks that the post arrived and takes it out of the table again.
		assertTrue(server.table("article").removeIf(r -> "路灯报修".equals(r.get("vcTitle"))));
	}

	@Test
	public void educationColumnsVideosAndMore() {
		// home loads the user first, so the city is known before the education screen fetches.
		home();
		TeamersEducation_Activity edu = Robolectric.buildActivity(TeamersEducation_Activity.class).setup().get();
		ListView upper = edu.findViewById(R.id.dyyj_list);
		ListView lower = edu.findViewById(R.id.dyyj_list1);
		assertTrue(waitFor(() -> upper.getAdapter() != null && lower.getAdapter() != null));
		assertEquals(Arrays.asList("关于开展党员冬训的通知", "远教站点设备年检安排"), titles(upper)); // 武汉's only
		assertEquals(Arrays.asList("远教课堂走进田间地头", "新一批远教课件上线"), titles(lower));

		// The kept adapter lets the wait notice the swap. The column tap also hides the upper
		// list.
		ListAdapter first = lower.getAdapter();
		edu.findViewById(R.id.dyyj_tv2).performClick();
		assertTrue(waitFor(() -> lower.getAdapter() != first));
		assertEquals(View.GONE, upper.getVisibility());
		assertEquals("时代先锋", text(edu, R.id.dyyj_title));
		assertEquals(Arrays.asList("扎根乡村二十年的老支书", "返乡创业的大学生党员"), titles(lower));
		edu.findViewById(R.id.dyyj_more2).performClick();
		// The more screen for a column must list exactly the rows the column shows.
		assertEquals(titles(lower), more(next(edu), "党员远教>时代先锋"));

		edu.findViewById(R.id.dyyj_tv5).performClick();
		Video_Activity videos = Robolectric.buildActivity(Video_Activity.class, next(edu)).setup().get();
		ListView clips = ((PullToRefreshListView) videos.findViewById(R.id.spdb_list)).refreshableView;
		assertTrue(waitFor(() -> clips.getAdapter() != null));
		assertEquals(2, clips.getAdapter().getCount());
		// Tapping the first clip starts a view intent of type video/mp4 for the clip's URL.
		clips.performItemClick(null, 0, 0);
		Intent play = next(videos);
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/mp4", play.getType());
		assertEquals("http://app-server.example:8019/video/12.mp4", play.getDataString());
	}

	@Test
	public void helpFarmerColumnsRefreshAndArticle() {
		WlanHelpFarmerActivity farm = Robolectric.buildActivity(WlanHelpFarmerActivity.class).setup().get();
		PullToRefreshListView pull = farm.findViewById(R.id.wxhn_list);
		ListView list = pull.refreshableView;
		// This screen posts its list after a longer delay, so four seconds of clock is given.
		later(4000);
		assertEquals(Arrays.asList("今年粮食收购价格公布", "农机购置补贴开始申报"), titles(list));
		farm.findViewById(R.id.wxhn_tv3).performClick();
		later(3000);
		assertEquals("产业资讯", text(farm, R.id.wxhn_tv7));
		assertEquals(Arrays.asList("本地茶叶产业规模再扩大", "柑橘深加工项目落地"), titles(list));

		// The article carries the column's name and title fields and a creation time, and the
		// refresh is expected to list it first.
		Map<String, String> news = new HashMap<String, String>();
		news.put("intId", "100");
		news.put("name", "无线惠农");
		news.put("title", "产业资讯");
		news.put("vcTitle", "冷链物流中心开工");
		news.put("vcAuthor", "惠农网");
		news.put("txtContent", "建成后可储存果蔬五万吨。");
		news.put("dtCreateTime", "2025/01/06 09:00:00");
		server.table("article").add(news);
		ListAdapter old = list.getAdapter();
		pull(pull);
		assertTrue(waitFor(() -> list.getAdapter() != old));
		assertEquals(Arrays.asList("冷链物流中心开工", "本地茶叶产业规模再扩大", "柑橘深加工项目落地"), titles(list));
		list.performItemClick(null, 0, 0);
		Activity article = Robolectric.buildActivity(ArticleActivity.class, next(farm)).setup().get();
		assertEquals("冷链物流中心开工", text(article, R.id.tv_title));
	}

	@Test
	public void partyBuildingTabsListsAndMore() {
		home();
		jichudangjianclient party = Robolectric.buildActivity(jichudangjianclient.class).setup().get();
		List<String> notices = Arrays.asList("武汉市优秀党员拟表彰名单公示", "村级换届选举公告");
		later(3000);
		// The notices arrive after three seconds, and the news list after one more second, hence
		// the two later calls.
		assertEquals(notices, titles(party.findViewById(R.id.gardend_list)));
		later(1000);
		assertEquals(Arrays.asList("全省基层党建工作会议召开", "乡村振兴工作推进会举行"), titles(party.findViewById(R.id.newslist)));
		party.findViewById(R.id.tv_gardent_more).performClick();
		assertEquals(notices, more(next(party), "荆楚党建>公示公告"));

		TabHost tabs = party.findViewById(R.id.ss);
		String[] columns = { "时政新闻", "人才培养", "理论学习" };
		String[][] rows = { { "全省基层党建工作会议召开", "乡村振兴工作推进会举行" }, { "村干部学历提升计划启动", "青年人才回乡计划" },
				{ "学习党章的几点体会", "如何开好组织生活会" } };
		// For each tab: its notices list, its column list, and its more button.
		int[][] ids = { { R.id.newslist_1, R.id.newslist_2, R.id.tv_more_1 }, { R.id.newslist_6, R.id.newslist_3, R.id.tv_more_3 },
				{ R.id.newslist_7, R.id.newslist_4, R.id.tv_more_4 } };
		for (int i = 0; i < 3; i++) {
			// Each tab switch starts new loads, and four seconds of clock lets them fill before
			// the checks.
			tabs.setCurrentTab(i + 1); // what a tap on the tab does (the host keeps no tab views)
			later(4000);
			assertEquals(columns[i], text(party, R.id.third));
			assertEquals(notices, titles(party.findViewById(ids[i][0])));
			assertEquals(Arrays.asList(rows[i]), titles(party.findViewById(ids[i][1])));
			party.findViewById(ids[i][2]).performClick();
			assertEquals(Arrays.asList(rows[i]), more(next(party), "荆楚党建>" + columns[i]));
		}
		((ListView) party.findViewById(R.id.newslist_1)).performItemClick(null, 1, 1);
		assertEquals("村级换届选举公告", next(party).getStringExtra("title"));
	}

	@Test
	public void screensWithoutAServer() throws Exception {
		server.stop();
		try {
			// Without a server the education screen shows its no-data toast and must close its
			// progress dialog.
			Robolectric.buildActivity(TeamersEducation_Activity.class).setup();
			assertTrue(waitFor(() -> "没有找到相关数据".equals(ShadowToast.getTextOfLatestToast())));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());

			WlanHelpFarmerActivity farm = Robolectric.buildActivity(WlanHelpFarmerActivity.class).setup().get();
			later(4000);
			assertEquals("加载失败，请重新进入该界面", ShadowToast.getTextOfLatestToast());
			// The help-farmers list never gets an adapter when its first load fails.
			assertNull(((PullToRefreshListView) farm.findViewById(R.id.wxhn_list)).refreshableView.getAdapter());
		} finally {
			server = StandInServer.start();
		}
	}

	@Test
	public void educationLowerListAfterTheUpperListShowsAgain() {
		TeamersEducation_Activity edu = Robolectric.buildActivity(TeamersEducation_Activity.class).setup().get();
		ListView lower = edu.findViewById(R.id.dyyj_list1);
		assertTrue(waitFor(() -> lower.getAdapter() != null));
		edu.findViewById(R.id.dyyj_line).performClick(); // hides the upper list
		edu.findViewById(R.id.dyyj_line).performClick(); // and shows it again
		assertEquals(View.VISIBLE, edu.findViewById(R.id.dyyj_list).getVisibility());
		ListAdapter shown = lower.getAdapter();
		// head_nav_text1 reloads the lower list. With the upper list shown again, the lower list
		// must still bring the first column's rows.
		edu.findViewById(R.id.head_nav_text1).performClick();
		assertTrue(waitFor(() -> lower.getAdapter() != shown));
		assertEquals(Arrays.asList("远教课堂走进田间地头", "新一批远教课件上线"), titles(lower));
	}

	@Test
	public void videosLeftDuringARefreshLoadNothingMore() {
		Video_Activity videos = Robolectric.buildActivity(Video_Activity.class).setup().get();
		ListView clips = ((PullToRefreshListView) videos.findViewById(R.id.spdb_list)).refreshableView;
		assertTrue(waitFor(() -> clips.getAdapter() != null));
		// Counts the dialogs shown so far. A screen finished during a refresh must show none after
		// the refresh wait passes.
		int shown = ShadowDialog.getShownDialogs().size();
		pull(videos.findViewById(R.id.spdb_list));
		videos.finish();
		later(4000);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void helpFarmerQuickTabSwitchShowsTheLastTab() {
		WlanHelpFarmerActivity farm = Robolectric.buildActivity(WlanHelpFarmerActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) farm.findViewById(R.id.wxhn_list)).refreshableView;
		later(4000);
		// Two quick taps: once both loads finish, the later tab's title and rows must win.
		farm.findViewById(R.id.wxhn_tv1).performClick();
		farm.findViewById(R.id.wxhn_tv3).performClick();
		later(4000);
		assertEquals("产业资讯", text(farm, R.id.wxhn_tv7));
		assertTrue(titles(list).contains("柑橘深加工项目落地"));
	}

	@Test
	public void helpFarmerColumnThatFailsKeepsNoOldRows() throws Exception {
		WlanHelpFarmerActivity farm = Robolectric.buildActivity(WlanHelpFarmerActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) farm.findViewById(R.id.wxhn_list)).refreshableView;
		later(4000);
		server.stop();
		try {
			// With the server down the column switch fails, and the list must be emptied, not left
			// holding the first column.
			farm.findViewById(R.id.wxhn_tv3).performClick();
			later(3000);
			assertEquals("加载失败，请稍候再试", ShadowToast.getTextOfLatestToast());
			assertEquals(0, list.getAdapter().getCount()); // no row of the last column left to tap
		} finally {
			server = StandInServer.start();
		}
	}

	@Test
	public void aBoardWithoutAServerShowsItsLoadFailure() throws Exception {
		server.stop();
		try {
			AreaListAdapter posts = Robolectric.buildActivity(AreaListAdapter.class,
					new Intent().putExtra("statue", 1)).setup().get();
			later(3000);
			assertEquals("加载失败,请重新进入该界面", ShadowToast.getTextOfLatestToast());
			assertNull(((PullToRefreshListView) posts.findViewById(R.id.area_list)).refreshableView.getAdapter());
		} finally {
			server = StandInServer.start();
		}
	}

	@Test
	public void aBoardWhosePostsComeAfterThreeSecondsShowsThem() throws Exception {
		// The latch holds back the reply to the posts request until three seconds of clock have
		// passed.
		CountDownLatch late = new CountDownLatch(1);
		server.stop();
		// Once the test server stops, a bare HTTP server takes loopback port 8018. Every path gets
		// the same one-item plist, and only dqt.aspx waits.
		HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8018), 0);
		// A cached pool lets other requests be answered while the dqt.aspx handler blocks on the
		// latch.
		slow.setExecutor(Executors.newCachedThreadPool());
		slow.createContext("/", x -> {
			if (x.getRequestURI().getPath().endsWith("/dqt.aspx")) {
				try {
					// An interrupt just ends the wait, and the reply is still sent.
					late.await();
				} catch (InterruptedException e) {
				}
			}
			byte[] b = "<plist><dict><key>item</key><array><dict><key>vcTitle</key><string>迟到的帖子</string></dict></array></dict></plist>"
					.getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		slow.start();
		try {
			AreaListAdapter posts = Robolectric.buildActivity(AreaListAdapter.class,
					new Intent().putExtra("statue", 1)).setup().get();
			// Three seconds pass on the clock while the reply is held back. Only then is it
			// released, and later lets the worker finish and run the update.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
			late.countDown();
			later(3000);
			ListView list = ((PullToRefreshListView) posts.findViewById(R.id.area_list)).refreshableView;
			assertEquals(Arrays.asList("迟到的帖子"), titles(list));
		} finally {
			// Stops the slow server at once, before the test server starts again.
			slow.stop(0);
			server = StandInServer.start();
		}
	}

	/** The launcher's screen, which fetches the user (and city) these screens read. */
	private void home() {
		Robolectric.buildActivity(LoginActivity.class).setup();
		// The city is the sign that the launcher's fetch of the user has finished.
		assertTrue(waitFor(() -> "武汉".equals(UserInfo.getCity())));
	}

	/** Opens the "more" screen the intent starts and gives the titles it lists under its heading. */
	private static List<String> more(Intent intent, String heading) {
		// Waits for the more screen's adapter and checks its heading before reading its titles.
		MoreInfoActivity more = Robolectric.buildActivity(MoreInfoActivity.class, intent).setup().get();
		ListView list = more.findViewById(R.id.list);
		assertTrue(waitFor(() -> list.getAdapter() != null));
		assertEquals(heading, text(more, R.id.head_nav_text2));
		return titles(list);
	}

	/** A finger pulls the list down past its header and lets go; the refresh's fixed 4 s wait is cut short. */
	private static void pull(View v) {
		// From here on, every AsyncTask runs on a new thread that is interrupted before the task
		// starts. A sleep in the task therefore throws at once instead of waiting.
		ShadowPausedAsyncTask.overrideExecutor(r -> new Thread(() -> {
			Thread.currentThread().interrupt();
			r.run();
		}).start());
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// All four events carry the same time. The first is at y 10 and the rest at y 1000.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, i == 0 ? 10 : 1000, 0));
		}
	}

	/** Lets the app's worker threads finish, then moves the main looper's clock on by ms. */
	private static void later(long ms) {
		// waitFor polls workersDone, then idleFor runs every main-looper message due within ms.
		assertTrue(waitFor(NativeScreensTest::workersDone));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The app's workers are its plain new Thread(...)s; a waiting one (the visit log's queue) is idle. */
	private static boolean workersDone() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Threads with the default Thread-N name count as the app's workers. One that is
			// waiting or sleeping counts as done.
			if (t.getName().startsWith("Thread-")
					&& (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED)) {
				return false;
			}
		}
		return true;
	}

	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every row is cast to New, so this fits only adapters of New items, and a null
			// adapter throws.
			out.add(((New) list.getAdapter().getItem(i)).getTitle());
		}
		return out;
	}

	private static Intent next(Activity a) {
		// Each call consumes one started intent, so two calls read two different starts.
		return shadowOf(a).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
