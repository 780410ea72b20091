package com.Team.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Team.AppTestBase;
import com.Team.R;
import com.Team.groups.Userinfo.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J1: the launcher's screen gets the phone's user from the server and its tiles open the screens. */
public class StartTest extends AppTestBase {
	@Test
	public void homeScreenOfARegisteredUser() {
		LoginActivity home = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(waitFor(() -> "武汉".equals(UserInfo.getCity())));
		StringBuilder shown = new StringBuilder();
		texts(home.getWindow().getDecorView(), shown);
		System.out.println("Home screen of " + IMEI + " (" + UserInfo.getCity() + "):" + shown);
		home.findViewById(R.id.mybookslibrary).performClick();
		assertEquals(SearchBookTypeActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	private static void texts(View v, StringBuilder out) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			out.append(" [").append(((TextView) v).getText()).append(']');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
