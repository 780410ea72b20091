/*
 * Drives the expert screens through Robolectric against the test server. Each test first opens the
 * home screen and waits for the user's city. It then taps the expert tile to build the service
 * activity into the shared field. The tests read grid adapters cell by cell through cells, add
 * rows to the server's expert table with row, and refresh with pull. They then check the intents
 * and toasts that come out. One test stops the server and always restarts it in finally, so the
 * tests after it find it running.
 */
package com.Team.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.Team.AppTestBase;
import com.Team.R;
import com.Team.groups.Userinfo.UserInfo;
import com.Team.utils.RemoteImageView;
import com.view.PullToRefreshGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** J4 and J5: the expert service from its home tile, and the experts of one category. */
public class ExpertServiceTest extends AppTestBase {
	/**
	 * Set only by openService, so every test must call that before reading this field.
	 */
	private ExperesService service;

	@Test
	public void expertsOfTheUsersCityCategoriesSearchRefreshAndHotline() {
		openService();
		GridView categories = (GridView) service.findViewById(R.id.expert_list);
		// Adapters are filled by background work, so waitFor polls for them instead of reading
		// them right after setup.
		assertTrue(waitFor(() -> categories.getAdapter() != null));
		assertEquals("[种植技术, 畜牧养殖, 水产养殖, 农业机械]", cells(categories, R.id.expert_category1).toString());
		// refreshableView is the plain GridView inside the pull-to-refresh wrapper, and its
		// adapter holds the expert cells.
		GridView experts = ((PullToRefreshGridView) service.findViewById(R.id.grid_view)).refreshableView;
		assertTrue(waitFor(() -> experts.getAdapter() != null));
		assertEquals("[陈建国, 赵强, 孙丽]", cells(experts, R.id.name).toString());
		// getView with a null convertView builds a fresh cell whose image starts its own load, so
		// the wait is on that cell's drawable.
		RemoteImageView picture = (RemoteImageView) experts.getAdapter().getView(0, null, experts)
				.findViewById(R.id.remote_image_view);
		assertTrue(waitFor(() -> picture.getDrawable() != null));

		((EditText) service.findViewById(R.id.edittext1)).setText("宜昌");
		// A search by another area replaces the grid's rows, so only that area's one expert is
		// expected.
		service.findViewById(R.id.button1).performClick();
		assertTrue(waitFor(() -> "[刘敏]".equals(cells(experts, R.id.name).toString())));

		// Keys match the fields the screen reads, and LinkedHashMap keeps them in the order given.
		server.table("expert").add(row("spid", "种植技术", "name", "周红", "Area", "宜昌", "phone", "13900000005",
				"remark", "", "specialy", "茶叶", "pic", "expert/1.png"));
		// The refresh must repeat the last search: the expected list holds both experts of the
		// searched area and none of the city's.
		pull((PullToRefreshGridView) service.findViewById(R.id.grid_view));
		assertTrue(waitFor(() -> "[刘敏, 周红]".equals(cells(experts, R.id.name).toString())));

		// The hotline opens the dialer with a fixed number and places no call.
		service.findViewById(R.id.exper_tel_phone).performClick();
		Intent dial = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5550100", dial.getDataString());
	}

	@Test
	public void aCategoryListsItsExpertsAndATapOpensTheChat() {
		openService();
		GridView categories = (GridView) service.findViewById(R.id.expert_list);
		assertTrue(waitFor(() -> categories.getAdapter() != null));
		// Position 0 is the first category, and the intent it starts is replayed to build the list
		// screen.
		categories.performItemClick(null, 0, 0);
		ExperesList list = Robolectric.buildActivity(ExperesList.class, shadowOf(service).getNextStartedActivity())
				.setup().get();
		assertEquals("种植技术专家", ((TextView) list.findViewById(R.id.tv_specialist)).getText().toString());
		GridView experts = ((PullToRefreshGridView) list.findViewById(R.id.grid_view1)).refreshableView;
		assertTrue(waitFor(() -> experts.getAdapter() != null));
		assertEquals("[陈建国, 刘敏]", cells(experts, R.id.name).toString());

		// Position 1 is the category's second expert, and the chat intent carries that expert's
		// phone and a string flag.
		experts.performItemClick(null, 1, 1);
		Intent chat = shadowOf(list).getNextStartedActivity();
		assertEquals("com.test.ExpertContactActivity", chat.getComponent().getClassName());
		assertEquals("13900000002", chat.getStringExtra("phone"));
		assertEquals("true", chat.getStringExtra("_clickOpenToChat"));
	}

	@Test
	public void aServerThatAnswersNothingGivesANotice() throws IOException {
		openService();
		// With no server the search gets no answer and the no-data toast is expected. finally
		// starts a fresh server for later tests.
		server.stop();
		try {
			service.findViewById(R.id.button1).performClick();
			assertTrue(waitFor(() -> "没有获取到相关专家数据".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
		} finally {
			server = StandInServer.start();
		}
	}

	private void openService() {
		LoginActivity home = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The launcher fetches the user, so the tile is tapped only after the city has arrived.
		assertTrue(waitFor(() -> "武汉".equals(UserInfo.getCity())));
		home.findViewById(R.id.Wlanhelpfamers).performClick();
		// The intent the tile started is handed to Robolectric, which builds and resumes the
		// service activity as the system would.
		service = Robolectric.buildActivity(ExperesService.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** The texts of the cells the grid's adapter gives, as the screen shows them. */
	private static List<String> cells(GridView grid, int id) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = grid.getAdapter();
		// A null adapter yields an empty list, so callers can poll this inside waitFor before the
		// grid fills.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(((TextView) a.getView(i, null, grid).findViewById(id)).getText().toString());
		}
		return out;
	}

	/** A finger pulls the grid down well past its header and lets go. */
	private static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		// All events share one down time, and the finger goes from y 10 to 200, then to 1000, and
		// lifts at 1000.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 1000, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 1000, 0));
	}

	private static Map<String, String> row(String... kv) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		// Arguments are read as key, value pairs. An odd count throws at kv[i + 1].
		for (int i = 0; i < kv.length; i += 2) {
			r.put(kv[i], kv[i + 1]);
		}
		return r;
	}
}
