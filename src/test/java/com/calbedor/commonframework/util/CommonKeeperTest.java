/*
 * Calls CommonKeeper.checkNet against AppTestBase's server, polls the updateinfo preferences until
 * isbr appears, then compares the headers of the netcheck request and the release data kept in
 * updatedata. The second test adds a release row and removes it in finally, so later tests see the
 * server's table unchanged.
 */
package com.calbedor.commonframework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.Team.AppTestBase;
import com.calbedor.tools.SecretUtility;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

/** J24: the net check signs itself in two base64 headers and keeps what the update host answers. */
public class CommonKeeperTest extends AppTestBase {
	@Test
	public void netCheckSendsItsHeadersAndKeepsTheReleases() {
		// The network type is read before the call to match the second-to-last field of the js
		// header.
		int type = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().getType();
		CommonKeeper.checkNet(app, 1);
		SharedPreferences info = app.getSharedPreferences("updateinfo", Context.MODE_PRIVATE);
		// checkNet works in the background; the reads below rely on updatedata having been saved
		// by the time isbr is written.
		assertTrue(waitFor(() -> info.contains("isbr")));
		assertEquals(200, info.getInt("isbr", 0));

		Map<String, String> got = server.table("netcheck").get(0);
		// sign is the MD5 of the IMEI, the version "1.0" and the package name, joined by "&".
		assertEquals(SecretUtility.getMD5Str(IMEI) + "&1.0&com.Team", got.get("sign"));
		// js ends with the network type and the second argument, e.g. "&1&1" on a network of type
		// 1.
		assertTrue(got.get("js"), got.get("js").endsWith("&" + type + "&1"));
		Map<String, ?> data = app.getSharedPreferences("updatedata", Context.MODE_PRIVATE).getAll();
		assertEquals("2025/01/01 00:00:00", data.get("time"));
		// The release code is kept as the Integer 1, not the string "1".
		assertTrue(data.toString(), data.values().contains(1));
	}

	@Test
	public void everyReleaseNumberIsKept() {
		Map<String, String> release = Map.of("code", "2", "name", "2.0", "date", "2025/02/01 00:00:00");
		// Map.of gives an immutable map; remove below finds it again by equality.
		server.table("release").add(release);
		try {
			CommonKeeper.checkNet(app, 1);
			SharedPreferences info = app.getSharedPreferences("updateinfo", Context.MODE_PRIVATE);
			assertTrue(waitFor(() -> info.contains("isbr")));
			Map<String, ?> data = app.getSharedPreferences("updatedata", Context.MODE_PRIVATE).getAll();
			// Both release codes, the server's 1 and the added 2, are kept.
			assertTrue(data.toString(), data.values().containsAll(Arrays.asList(1, 2)));
		} finally {
			server.table("release").remove(release);
		}
	}
}
