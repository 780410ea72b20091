/*
 * Exercises the launcher screen against the local HTTP server kept by AppTestBase. A known device
 * gets its city loaded, its version logged and the bundled books shelved, and its tiles open their
 * screens; an unknown device is refused the tiles and offered registration. unregisteredHome sets
 * the device id and waits for the registration dialog; register presses its positive button and
 * returns the Intent it started, which the tests feed into RegisterActivity. Tests that stop the
 * server restart it in a finally block, because every later test in the class uses the same static
 * server. rowOf, find and texts read server tables and the view tree.
 */
package com.Team.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.Team.AppTestBase;
import com.Team.R;
import com.Team.dao.DataBaseHelper;
import com.Team.groups.Userinfo.UserInfo;
import com.Team.thread.LodInfoRunnable;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** J1: the launcher's screen and its registration check; J2: registering the phone from there. */
public class StartTest extends AppTestBase {
	@Test
	public void homeScreenOfARegisteredUser() {
		LoginActivity home = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The city is fetched off the main thread, so the test polls with waitFor until UserInfo
		// holds it.
		assertTrue(waitFor(() -> "武汉".equals(UserInfo.getCity())));
		StringBuilder shown = new StringBuilder();
		// The collected texts feed only the printed line; nothing is asserted on them.
		texts(home.getWindow().getDecorView(), shown);
		System.out.println("Home screen of " + IMEI + " (" + UserInfo.getCity() + "):" + shown);
		// up to date: the version goes into the server's log
		assertTrue(waitFor(() -> "1".equals(rowOf("versionlog", "Imei", IMEI).get("Version"))));
		// first run: the books of assets/book/book.plist are on the shelf, their files copied
		List<Map<String, Object>> books = new DataBaseHelper(home).getBookList();
		// Two books are expected, and the first one's bookurl must name a file that exists, which
		// proves its copy was made.
		assertEquals(2, books.size());
		assertTrue(new File((String) books.get(0).get("bookurl")).isFile());

		home.findViewById(R.id.mybookslibrary).performClick();
		assertEquals(SearchBookTypeActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Back on the home screen starts a CATEGORY_HOME intent and finishes the activity instead
		// of returning to an earlier screen.
		home.onBackPressed();
		assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(home.isFinishing());
	}

	@Test
	public void anUnregisteredPhoneIsRefusedTheTilesAndOfferedToRegister() {
		// The city is static and an earlier test may have filled it; clearing it lets the tile
		// check see an unregistered user.
		UserInfo.setCity(null);
		LoginActivity home = unregisteredHome("860000000000009");
		// Even an unknown device logs its version; waiting for that row lets the startup requests
		// finish before the tile is pressed.
		assertTrue(waitFor(() -> !rowOf("versionlog", "Imei", "860000000000009").isEmpty()));
		home.findViewById(R.id.mybookslibrary).performClick();
		assertEquals("没有获取您的注册信息，该功能暂时不能使用！", ShadowToast.getTextOfLatestToast());
		// A refused tile only shows the toast and starts nothing.
		assertNull(shadowOf(home).getNextStartedActivity());

		assertEquals(RegisterActivity.class.getName(), register(home).getComponent().getClassName());
	}

	@Test
	public void registerThePhone() {
		LoginActivity home = unregisteredHome("860000000000008");
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, register(home)).setup().get();
		Spinner cities = reg.findViewById(R.id.spinner1);
		Spinner counties = reg.findViewById(R.id.spinner2);
		// Picks position 1 of the city spinner; the county spinner refills asynchronously, so its
		// first entry is awaited before counting.
		cities.setSelection(1);
		waitFor(() -> "西陵区".equals(counties.getAdapter().getItem(0)));
		// City and county count are joined into one string, so a failure shows both; three
		// counties are expected.
		assertEquals("宜昌 3", cities.getSelectedItem() + " " + counties.getAdapter().getCount());

		// The button is found by its visible label, by walking the whole view tree.
		View button = find(reg.getWindow().getDecorView(), "注册");
		button.performClick();
		// An empty phone number is refused with a toast before any request is made.
		assertEquals("电话号码不能为空!", ShadowToast.getTextOfLatestToast());
		((TextView) reg.findViewById(R.id.phoneNumber)).setText("13800000008");
		button.performClick();
		assertTrue(waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast())));
		Map<String, String> user = rowOf("user", "imei", "860000000000008");
		assertEquals("13800000008 宜昌", user.get("phone") + " " + user.get("area"));
		assertEquals(LoginActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());

		// A press after success reaches the server's duplicate check; the count below shows no
		// second user row was added.
		button.performClick();
		assertTrue(waitFor(() -> "本机已注册，无需重复注册".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, server.table("user").stream().filter(u -> "860000000000008".equals(u.get("imei"))).count());
	}

	@Test
	public void theHomeScreenTakesTheUserInfoItsLoaderFetched() throws Exception {
		LoginActivity home = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(waitFor(() -> "武汉".equals(UserInfo.getCity())));
		// Clearing the city after the startup load lets the check below prove that this
		// LodInfoRunnable run set it.
		UserInfo.setCity(null);
		// run() executes on the test thread; its reply goes to home.handler, which only acts when
		// the main looper is idled.
		new LodInfoRunnable(home.handler, IMEI).run();
		// the reply is in; the network goes before the screen handles it
		server.stop();
		try {
			// Idling runs the queued handler message; with the server already stopped, the city
			// can only come from the reply posted before.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("武汉", UserInfo.getCity());
		} finally {
			// The field is reassigned because start() returns a new instance; doing it in finally
			// keeps a server for later tests even if the assertion fails.
			server = StandInServer.start();
		}
	}

	@Test
	public void registeringWithoutAServerTellsToCheckTheNetwork() throws Exception {
		LoginActivity home = unregisteredHome("860000000000007");
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, register(home)).setup().get();
		((TextView) reg.findViewById(R.id.phoneNumber)).setText("13800000007");
		server.stop();
		try {
			find(reg.getWindow().getDecorView(), "注册").performClick();
			// Read right after the click, this is the wait dialog the registration shows while its
			// request runs.
			Dialog wait = ShadowDialog.getLatestDialog();
			assertTrue(waitFor(() -> "注册失败，请检查网络连接".equals(ShadowToast.getTextOfLatestToast())));
			// On failure the wait dialog is dismissed and no screen is started.
			assertFalse(wait.isShowing());
			assertNull(shadowOf(reg).getNextStartedActivity());
		} finally {
			server = StandInServer.start();
		}
	}

	/** The server's first row of table whose field is value (empty if none). */
	private static Map<String, String> rowOf(String table, String field, String value) {
		List<Map<String, String>> rows = server.table(table);
		// Rows may be appended from server threads while the test reads, so the stream runs under
		// the list's own lock.
		synchronized (rows) {
			// Map.of() is an empty map, so callers can call get without a null check, and waitFor
			// predicates simply see null until the row exists.
			return rows.stream().filter(r -> value.equals(r.get(field))).findFirst().orElse(Map.of());
		}
	}

	/** The home screen of a phone the server does not know, once it offers registration. */
	private LoginActivity unregisteredHome(String imei) {
		// Set before the activity is built, so the app's startup requests use this IMEI.
		setDeviceId(imei);
		LoginActivity home = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The registration check answers asynchronously, so the dialog is polled for.
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		return home;
	}

	/** Presses 注册 in the registration dialog: the Intent it starts. */
	private static Intent register(LoginActivity home) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到本机尚未注册，现在注册?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the click's posted work, so RegisterActivity has been started before the
		// next started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(home).getNextStartedActivity();
	}

	private static View find(View v, String text) {
		// Depth-first: returns the first TextView, Buttons included since they extend TextView,
		// whose text equals the label, or null if none does.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// The loop condition rechecks instanceof, so a leaf view ends the loop at once without a
		// bad cast.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	private static void texts(View v, StringBuilder out) {
		// Only visible TextViews are appended, each as " [text]"; a hidden TextView is skipped,
		// and only ViewGroups are walked into.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			out.append(" [").append(((TextView) v).getText()).append(']');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
