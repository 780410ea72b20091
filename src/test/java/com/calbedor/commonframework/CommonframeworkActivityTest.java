/*
 * Builds the framework's demo activity against AppTestBase's server, then reads the request the
 * server logged in its subshow table to check the query parameters.
 */
package com.calbedor.commonframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.Team.AppTestBase;
import com.Team.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J25: the framework's demo screen asks the host of its meta-data for the first 20 entries of class 7. */
public class CommonframeworkActivityTest extends AppTestBase {
	@Test
	public void asksForTheListOfClassSeven() {
		CommonframeworkActivity screen = Robolectric.buildActivity(CommonframeworkActivity.class).setup().get();
		assertNotNull(screen.findViewById(R.id.head_nav_text));
		// The first subshow row holds the parameters of the screen's request.
		Map<String, String> asked = server.table("subshow").get(0);
		assertEquals("7", asked.get("classid"));
		// offset starts at 1, not 0.
		assertEquals("1", asked.get("offset"));
		assertEquals("20", asked.get("limit"));
	}
}
