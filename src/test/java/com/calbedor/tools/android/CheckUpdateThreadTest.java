package com.calbedor.tools.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.calbedor.tools.Contant;
import com.calbedor.tools.SecretUtility;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app-update job: CheckUpdateThread asks the update host named by Contant, offers the
 * package, and ProgressBarDialog downloads it and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateThreadTest {
	private static final byte[] PACKAGE = "package bytes".getBytes(StandardCharsets.UTF_8);
	private HttpServer server;
	private final List<String> queries = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8009), 0);
		server.createContext("/update/CheckUpdate.aspx", ex -> {
			queries.add(ex.getRequestURI().getQuery());
			byte[] xml = ("<update><description>新版本</description>"
					+ "<downloadurl>http://update.example:8009/update/team.apk</downloadurl><md5>x</md5></update>")
					.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, xml.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(xml);
			}
		});
		server.createContext("/update/team.apk", ex -> {
			ex.sendResponseHeaders(200, PACKAGE.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(PACKAGE);
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void offersTheNewVersionAndDownloadsItForTheInstaller() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		String savePath = Environment.getExternalStorageDirectory() + "/team/";
		new File(savePath).mkdirs();

		new CheckUpdateThread(activity, Contant.HostUrl, Contant.UpdateAppPage, savePath).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("sign=" + SecretUtility.getMD5Str("860000000000001") + "&ver=" + activity.getPackageManager()
				.getPackageInfo("com.Team", 0).versionCode + "&pn=com.Team", queries.get(0));

		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent install = null;
		long end = SystemClock.uptimeMillis() + 5000;
		while (install == null && SystemClock.uptimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(activity).getNextStartedActivity();
		}
		assertNotNull(install);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(PACKAGE, Files.readAllBytes(new File(savePath, "team.apk").toPath()));
	}
}
