package com.calbedor.commonframework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calbedor.commonframework.contant.Contant;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The framework's first-run job: screen width saved once, app folders made on the SD card, one
 * success message.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationOnceRunInitTest {
	@Test
	public void firstRunSavesTheWidthMakesTheFoldersAndReportsSuccess() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final List<Integer> got = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.what);
			}
		};

		new ApplicationOnceRunInit(app, handler).run();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(List.of(Contant.MSG_DATA_LOAD_SUCCESS), got);
		File width = new File(app.getApplicationInfo().dataDir + "/files/settings/width.dat");
		assertEquals(String.valueOf(app.getResources().getDisplayMetrics().widthPixels),
				new String(Files.readAllBytes(width.toPath()), "UTF-8"));
		assertFalse(ApplicationInit.isFirstRun());
		assertTrue(Contant.CachePath, Contant.CachePath.endsWith("/com.Team/cache/") && new File(Contant.CachePath).isDirectory());
	}
}
