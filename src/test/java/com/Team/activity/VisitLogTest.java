/*
 * Checks that opening a titled screen records a visit both on the server and in the local
 * t_visitlog table, that LogActivity lists only the last 30 days, and that the log thread lives
 * exactly as long as the home screen. Each test builds LoginActivity, which starts the thread
 * running LogThread; the @Before disposes LogHelper first. logThreads counts live threads by
 * scanning every thread's stack for a LogThread frame.
 */
package com.Team.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.Team.AppTestBase;
import com.Team.R;
import com.Team.dao.DataBaseHelper;
import com.Team.groups.Userinfo.UserInfo;
import com.Team.thread.LogHelper;
import com.Team.thread.LogThread;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J21: a visit to a titled screen goes into t_visitlog and to addlogo.aspx; LogActivity lists 30 days. */
public class VisitLogTest extends AppTestBase {
	@Before
	public void newProcess() {
		LogHelper.dispose(); // the log thread of an earlier test's application does not live on
	}

	@Test
	public void aVisitIsLoggedAndListedForThirtyDays() {
		ActivityController<LoginActivity> home = Robolectric.buildActivity(LoginActivity.class).setup();
		// Tiles are clicked only after the user info has loaded.
		assertTrue(waitFor(() -> UserInfo.getCity() != null));
		home.get().findViewById(R.id.TeamerEducation).performClick();
		// Building the started TeamersEducation screen is what records the visit.
		Robolectric.buildActivity(TeamersEducation.class, shadowOf(home.get()).getNextStartedActivity()).setup();
		// The server's visitlog row is written from another thread, so it is polled.
		assertTrue(waitFor(() -> server.table("visitlog").stream()
				.anyMatch(r -> "党员远教".equals(r.get("name")) && IMEI.equals(r.get("imei")))));

		SQLiteDatabase db = new DataBaseHelper(app).getWritableDatabase();
		ContentValues old = new ContentValues();
		old.put("name", "专家服务");
		// 31 days in milliseconds is 31 × 24 × 3600 × 1000 = 2,678,400,000, which is larger than
		// an int can hold, hence the long literal 31L.
		old.put("visittime", System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
		db.insert("t_visitlog", null, old);
		db.close();

		// Built after the insert, so its query sees both the fresh visit and the 31-day-old row.
		LogActivity log = Robolectric.buildActivity(LogActivity.class, new Intent(app, LogActivity.class)).setup().get();
		Map<String, String> shown = new HashMap<String, String>();
		ListAdapter rows = log.getListView().getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row for each position, holding
			// the name and date texts.
			android.view.View row = rows.getView(i, null, log.getListView());
			shown.put(((TextView) row.findViewById(R.id.log_name_text)).getText().toString(),
					((TextView) row.findViewById(R.id.log_date_text)).getText().toString());
		}
		// yyyy年MM月dd日 is 4+1+2+1+2+1 = 11 characters, so the first 11 of the date text must be
		// today's date; the rest is not checked.
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), shown.get("党员远教").substring(0, 11));
		assertFalse("older than 30 days", shown.containsKey("专家服务"));
		// Destroying the home screen ends its log thread, so none runs on into the next test.
		home.destroy();
	}

	@Test
	public void leavingTheHomeScreenEndsTheLogThread() {
		ActivityController<LoginActivity> home = Robolectric.buildActivity(LoginActivity.class).setup();
		// The thread starts asynchronously, so the count is polled until exactly one exists.
		assertTrue(waitFor(() -> logThreads() == 1));
		home.destroy();
		assertTrue(waitFor(() -> logThreads() == 0));
	}

	private static long logThreads() {
		// A thread counts when any frame of its current stack belongs to LogThread's class.
		return Thread.getAllStackTraces().values().stream()
				.filter(s -> Arrays.stream(s).anyMatch(f -> LogThread.class.getName().equals(f.getClassName()))).count();
	}
}
