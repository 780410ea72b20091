/*
 * Drives the app's update offers against the test server. A release row and its package body are
 * seeded, the login screen opens, and each offer's positive button must lead to an installer
 * intent whose file holds the package text. The first test follows three paths in turn: the
 * CheckUpdateThread offer, the offer raised through TeamGroupsService that starts UpdateService,
 * and the version-check offer, which must start UpdateService with the same url. The second test
 * aims a check at an unreachable address and expects its dialog closed and a failure toast.
 */
package com.Team.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.Team.AppTestBase;
import com.Team.groups.Service.TeamGroupsService;
import com.Team.groups.Service.UpdateService;
import com.calbedor.tools.Contant;
import com.calbedor.tools.android.CheckUpdateThread;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J23: a newer release on the server is offered at start and its package downloaded for the installer. */
public class AppUpdateTest extends AppTestBase {
	private static final String PACKAGE = "stand-in package of the app, version 2.0";

	@Test
	public void newVersionIsOfferedAndDownloaded() throws Exception {
		// The rows are copied into HashMaps because Map.of gives immutable maps.
		server.table("release").add(new HashMap<>(Map.of("code", "2", "name", "2.0", "description", "修复已知问题",
				"path", "update/Team-2.0.apk", "md5", "", "date", "2025/02/01 00:00:00")));
		// This body is what every download must deliver; read compares the saved file with
		// PACKAGE.
		server.table("file").add(new HashMap<>(Map.of("path", "update/Team-2.0.apk", "body", PACKAGE)));
		LoginActivity home = Robolectric.buildActivity(LoginActivity.class).setup().get();

		// CheckUpdateThread's offer: ProgressBarDialog downloads into the app folder for the installer
		assertTrue(waitFor(() -> dialog("升级提示") != null && dialog("有新版本更新") != null));
		assertEquals("修复已知问题", shadowOf(dialog("升级提示")).getMessage().toString());
		dialog("升级提示").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent install = installer(home);
		assertEquals(PACKAGE, read(install));
		// The saved file takes the release path's last segment inside the team folder.
		assertTrue(install.getData().getPath().endsWith("/team/Team-2.0.apk"));

		// the update server's answer through TeamGroupsService and NewVersionObserver: the offer starts UpdateService
		Intent check = shadowOf(home).getNextStartedService();
		assertEquals(TeamGroupsService.class.getName(), check.getComponent().getClassName());
		// Counting the shown dialogs first lets the service's new offer be found at index shown,
		// after the two start-up offers.
		int shown = ShadowDialog.getShownDialogs().size();
		// The service intent is run by hand, because Robolectric records started services without
		// running them.
		Robolectric.buildService(TeamGroupsService.class, check).create().startCommand(0, 1);
		assertTrue(waitFor(() -> ShadowDialog.getShownDialogs().size() > shown));
		AlertDialog offer = (AlertDialog) ShadowDialog.getShownDialogs().get(shown);
		assertEquals("修复已知问题", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work that the click posted before the next service
		// intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(home).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
		assertEquals(PACKAGE, read(installer(home)));

		// the offer of CheckVersion.aspx (J1's version check) starts UpdateService on the same package
		dialog("有新版本更新").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Equal url extras show that both offers fetch the same package.
		assertEquals(download.getStringExtra("url"), shadowOf(home).getNextStartedService().getStringExtra("url"));
	}

	@Test
	public void failedCheckClosesItsDialog() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// Nothing listens on port 1 of the loopback address, so the check's request fails.
		CheckUpdateThread check = new CheckUpdateThread(screen, "http://127.0.0.1:1", Contant.UpdateAppPage, "");
		check.setUpdateNotify(true);
		check.start();
		// The check runs on its own thread; once it ends, the looper is idled so the dismissal and
		// the toast it posted take effect.
		assertTrue(waitFor(() -> !check.isAlive()));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("检查更新失败", ShadowToast.getTextOfLatestToast());
	}

	private static AlertDialog dialog(String title) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// getTitle gives a CharSequence, which String.valueOf turns into a String that equals
			// can compare.
			if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				return (AlertDialog) d;
			}
		}
		// null when no shown AlertDialog has the title, which lets the waits poll until it
		// appears.
		return null;
	}

	private static Intent installer(LoginActivity home) {
		// A one-element array lets the lambda keep the intent it polls for.
		Intent[] got = new Intent[1];
		// getNextStartedActivity consumes intents, so each call takes the next one. A wait that
		// times out leaves got[0] null, and the next line then throws.
		waitFor(() -> (got[0] = shadowOf(home).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", got[0].getType());
		return got[0];
	}

	private static String read(Intent install) throws Exception {
		// Reads the file named by the data uri's path and decodes it as UTF-8.
		return new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8);
	}
}
