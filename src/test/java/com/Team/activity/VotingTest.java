/*
 * Drives OnLine_VotingActivity and OnLine_VotingInfo against the server's vote and ballot tables.
 * It covers listing the candidates, capping picks at the vote's limit, sending one ballot per
 * pick, refusing a phone that has voted, and the messages shown when the server is gone or has no
 * vote. ZJTPAdapter.selectMap is static and survives between tests, so @Before clears it along
 * with the ballot table. Tests that stop the server restart it in finally and reassign the field,
 * and the test that edits the vote rows restores them in finally, since every test in the class
 * shares the server. voting() returns only once the list adapter is set, and row() inflates a
 * fresh row view for a position.
 */
package com.Team.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.Team.AppTestBase;
import com.Team.R;
import com.Team.adapter.ZJTPAdapter;
import com.sun.net.httpserver.HttpServer;
import com.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * J13: the native voting screen (nothing in the app starts it; it takes no extras) and its detail
 * page, against the vote of stubs/server/seed.xml (type 1, at most 2 picks, background #FFF5E1).
 */
public class VotingTest extends AppTestBase {
	@Before
	public void noPicksNorBallotsYet() {
		// the picks are static, as in a freshly started app; the server lives as long as the class
		ZJTPAdapter.selectMap.clear();
		// With no ballots, the phone counts as not having voted.
		server.table("ballot").clear();
	}

	@Test
	public void pickUpToTheLimitThenOneBallotGoesPerPick() {
		OnLine_VotingActivity v = voting();
		ListView list = list(v);
		// Three candidates; position 1 is the second row.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("优秀村干部评选", text(v, R.id.tv_best_expere));
		assertEquals(Color.parseColor("#FFF5E1"), ((ColorDrawable) v.findViewById(R.id.online_layout).getBackground()).getColor());
		assertEquals("姓名：王芳", ((TextView) row(list, 1).findViewById(R.id.best_name)).getText().toString());
		CheckBox box = null;
		// All three boxes are ticked, so the third goes past the limit of 2.
		for (int i = 0; i < 3; i++) {
			box = row(list, i).findViewById(R.id.radio);
			box.performClick();
		}
		assertEquals("一次最多只能投2张选票,请重新选择", ShadowToast.getTextOfLatestToast());
		// the refused third box shows unticked, as selectMap has it
		assertFalse(box.isChecked());

		v.findViewById(R.id.qd_toup).performClick();
		List<Map<String, String>> ballots = server.table("ballot");
		// Ballots are written asynchronously, so the wait needs both the two rows and the success
		// toast.
		assertTrue(waitFor(() -> ballots.size() == 2 && "投票成功".equals(ShadowToast.getTextOfLatestToast())));
		Set<String> picked = new TreeSet<String>();
		for (Map<String, String> b : ballots) {
			// Each ballot must carry this IMEI, typeid 1 and state 1.
			assertEquals(IMEI + " 1 1", b.get("imei") + " " + b.get("typeid") + " " + b.get("state"));
			picked.add(b.get("articleid"));
		}
		// The TreeSet sorts the article ids, so the order the ballots arrived in does not matter.
		assertEquals("[101, 102]", picked.toString());
		// After a successful vote the button stays disabled.
		assertFalse(v.findViewById(R.id.qd_toup).isEnabled());
	}

	@Test
	public void aVoteTheServerDoesNotTakeKeepsThePick() throws Exception {
		OnLine_VotingActivity v = voting();
		row(list(v), 0).findViewById(R.id.radio).performClick();
		server.stop();
		// the phone has not voted yet, but the ballot page is gone
		HttpServer checkOnly = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 8018), 0);
		// Answers only /new/check.aspx, with status 200 and no body (length -1), so the check
		// passes and the ballot request after it fails.
		checkOnly.createContext("/new/check.aspx", x -> {
			x.sendResponseHeaders(200, -1);
			// Closing the exchange completes the response; otherwise the app's request would not
			// finish.
			x.close();
		});
		checkOnly.start();
		try {
			v.findViewById(R.id.qd_toup).performClick();
			assertTrue(waitFor(() -> "请检查网络连接".equals(ShadowToast.getTextOfLatestToast())));
			// A failed ballot leaves the button enabled, so the vote can be retried.
			assertTrue(v.findViewById(R.id.qd_toup).isEnabled());
		} finally {
			// Stopped with no delay before the regular server is started again.
			checkOnly.stop(0);
			server = StandInServer.start();
		}
	}

	@Test
	public void aPhoneThatHasVotedIsRefused() {
		// Wrapped in a HashMap because Map.of returns an immutable map, and the seeded ballot has
		// typeid 1 like the current vote.
		server.table("ballot").add(new HashMap<String, String>(Map.of("imei", IMEI, "typeid", "1", "articleid", "103", "state", "1")));
		OnLine_VotingActivity v = voting();
		row(list(v), 0).findViewById(R.id.radio).performClick();
		v.findViewById(R.id.qd_toup).performClick();
		// Asserted without waiting: the refusal is already shown when the click returns.
		assertEquals("你已经投过票了", ShadowToast.getTextOfLatestToast());
		assertFalse(v.findViewById(R.id.qd_toup).isEnabled());
		// The refusal clears the picks and adds no ballot; the one row left is the seeded one.
		assertTrue(ZJTPAdapter.selectMap.isEmpty());
		assertEquals(1, server.table("ballot").size());
	}

	@Test
	public void detailPagesShowTheirTextOnTheVotesColour() {
		OnLine_VotingActivity v = voting();
		// check_info on a row starts the detail page, which info() builds from the started intent.
		row(list(v), 0).findViewById(R.id.check_info).performClick();
		OnLine_VotingInfo info = info(v);
		assertEquals("事迹简介", text(info, R.id.voting_title));
		assertEquals("带领村民发展果蔬合作社，人均增收三千元。", text(info, R.id.voting_info));
		assertEquals(Color.parseColor("#FFF5E1"), ((ColorDrawable) info.findViewById(R.id.info_scroll).getBackground()).getColor());

		v.findViewById(R.id.check_guize).performClick();
		OnLine_VotingInfo rule = info(v);
		assertEquals("投票规则", text(rule, R.id.voting_title));
		assertEquals("每人最多可投两票，每台手机只能投一次。", text(rule, R.id.voting_info));
		// The rule page's header shows the voting screen's title resource.
		assertEquals(info.getString(R.string.zaixiantoupiao_nav_title1), text(rule, R.id.head_nav_text2));
	}

	@Test
	public void otherVoteTypesShowTheVideoAndTextRows() {
		// Every vote row is switched to type 3 before the list loads and put back right after, in
		// finally, so later tests see type 1 even if voting() fails.
		for (Map<String, String> r : server.table("vote")) {
			r.put("votetype1", "3");
		}
		OnLine_VotingActivity v;
		try {
			v = voting();
		} finally {
			for (Map<String, String> r : server.table("vote")) {
				r.put("votetype1", "1");
			}
		}
		View video = v.findViewById(R.id.zxtp_video);
		// Type 3 shows the video button.
		assertEquals(View.VISIBLE, video.getVisibility());
		video.performClick();
		Intent play = shadowOf(v).getNextStartedActivity();
		// The play intent carries the video address as data and video/mp4 as type.
		assertEquals("http://app-server.example:8019/vote/101.mp4 video/mp4", play.getData() + " " + play.getType());
		View row = row(list(v), 2);
		// In these rows the introduction view holds the candidate's name.
		assertEquals("周伟", ((TextView) row.findViewById(R.id.introduction)).getText().toString());
		// these rows tick with their own box; the refused third one shows unticked
		CheckBox box = null;
		for (int i = 0; i < 3; i++) {
			box = row(list(v), i).findViewById(R.id.toupiao);
			box.performClick();
		}
		assertFalse(box.isChecked());
		// check_guize in a type-3 row opens a detail page with a title different from the rule
		// page.
		row.findViewById(R.id.check_guize).performClick();
		assertEquals("详细信息", text(info(v), R.id.voting_title));
	}

	@Test
	public void withoutAServerTheListTellsToCheckTheNetwork() throws Exception {
		server.stop();
		try {
			OnLine_VotingActivity v = Robolectric.buildActivity(OnLine_VotingActivity.class).setup().get();
			assertTrue(waitFor(() -> "请检查网络连接".equals(ShadowToast.getTextOfLatestToast())));
			// Without a reply, no adapter is ever set on the list.
			assertNull(list(v).getAdapter());
		} finally {
			server = StandInServer.start();
		}
	}

	@Test
	public void aVoteWithoutAServerTellsToCheckTheNetwork() throws Exception {
		OnLine_VotingActivity v = voting();
		row(list(v), 0).findViewById(R.id.radio).performClick();
		server.stop();
		try {
			v.findViewById(R.id.qd_toup).performClick();
			// No wait is needed: the toast is shown before the click returns, the pick stays in
			// selectMap and the button stays enabled.
			assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
			assertTrue(v.findViewById(R.id.qd_toup).isEnabled());
			assertEquals(1, ZJTPAdapter.selectMap.size());
		} finally {
			server = StandInServer.start();
		}
	}

	@Test
	public void withoutAVoteTheListTellsSo() {
		// server.table is the live list, so a copy is taken before clearing it and added back in
		// finally.
		List<Map<String, String>> votes = new ArrayList<Map<String, String>>(server.table("vote"));
		server.table("vote").clear();
		try {
			OnLine_VotingActivity v = Robolectric.buildActivity(OnLine_VotingActivity.class).setup().get();
			assertTrue(waitFor(() -> "没有找到相关数据".equals(ShadowToast.getTextOfLatestToast())));
			assertNull(list(v).getAdapter());
		} finally {
			server.table("vote").addAll(votes);
		}
	}

	private static OnLine_VotingActivity voting() {
		OnLine_VotingActivity v = Robolectric.buildActivity(OnLine_VotingActivity.class).setup().get();
		// The list loads asynchronously; a set adapter marks the load as done.
		assertTrue(waitFor(() -> list(v).getAdapter() != null));
		return v;
	}

	private static ListView list(OnLine_VotingActivity v) {
		// PullToRefreshListView wraps a ListView and exposes it through its refreshableView field.
		return ((PullToRefreshListView) v.findViewById(R.id.bestExper_list)).refreshableView;
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter inflate a new row; it is not attached to the list,
		// yet its click listeners still act on the activity.
		return list.getAdapter().getView(position, null, list);
	}

	private static OnLine_VotingInfo info(OnLine_VotingActivity v) {
		// Built from the last started intent, so it must follow the click that started the page.
		return Robolectric.buildActivity(OnLine_VotingInfo.class, shadowOf(v).getNextStartedActivity()).setup().get();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
