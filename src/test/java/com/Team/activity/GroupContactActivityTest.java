/*
 * Starts the group contact card with an intent that carries a phone and a duty, and checks both
 * show up unchanged in their text views.
 */
package com.Team.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.Team.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J22: the group contact card shows the member's phone and duty it was started with. */
@RunWith(RobolectricTestRunner.class)
public class GroupContactActivityTest {
	@Test
	public void showsThePhoneAndDutyItWasGiven() {
		Intent member = new Intent(RuntimeEnvironment.getApplication(), GroupContactActivity.class)
				.putExtra("phone", "13800000001").putExtra("psort", "组织委员");
		// No home screen or server is needed, because the card reads only its two extras and shows
		// the phone in tv_name.
		GroupContactActivity card = Robolectric.buildActivity(GroupContactActivity.class, member).setup().get();
		assertEquals("13800000001", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("组织委员", ((TextView) card.findViewById(R.id.jianjie)).getText().toString());
	}
}
