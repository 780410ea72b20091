/*
 * Runs ApplicationOnceRunInit on the test thread with a main-looper handler, drains the looper,
 * and checks the single message it posted together with the files and preferences it left behind.
 * The external storage state set before each run chooses between the success path and the
 * no-SD-card message.
 */
package com.calbedor.commonframework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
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
 * J24, the framework's first-run job: screen width saved once, the script of assets/script.xml
 * copied with its version kept, app folders made on the SD card, one message with the outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationOnceRunInitTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void firstRunSavesTheWidthAndScriptMakesTheFoldersAndReportsSuccess() throws Exception {
		// Storage must be mounted for the app folders to be made; only then is
		// MSG_DATA_LOAD_SUCCESS the one message.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(List.of(Contant.MSG_DATA_LOAD_SUCCESS), run());

		// The width file holds the pixel width as decimal UTF-8 text and nothing else, since the
		// comparison is exact.
		File width = new File(app.getApplicationInfo().dataDir + "/files/settings/width.dat");
		assertEquals(String.valueOf(app.getResources().getDisplayMetrics().widthPixels),
				new String(Files.readAllBytes(width.toPath()), "UTF-8"));
		// After this first run, isFirstRun reads false.
		assertFalse(ApplicationInit.isFirstRun());
		SharedPreferences script = app.getSharedPreferences(Contant.prefScriptName, Context.MODE_PRIVATE);
		// Default 0 tells "never written" apart from the version 1 the job saves.
		assertEquals(1, script.getInt(Contant.prefKeyScriptVersion, 0));
		// The stored file name is a full path to a file that exists.
		assertTrue(new File(script.getString(Contant.prefKeyScriptFileName, "")).isFile());
		// CachePath is set during the run to a path ending in /com.Team/cache/, and that folder
		// has been made.
		assertTrue(Contant.CachePath, Contant.CachePath.endsWith("/com.Team/cache/") && new File(Contant.CachePath).isDirectory());
	}

	@Test
	public void withoutSdCardItSaysSo() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// Without mounted storage the only message is MSG_NoSDCard; no success message follows.
		assertEquals(List.of(Contant.MSG_NoSDCard), run());
	}

	/** Runs the first-run job as its caller does: the messages its handler gets. */
	private List<Integer> run() {
		// Messages are collected in the order the handler receives them.
		final List<Integer> got = new ArrayList<Integer>();
		new ApplicationOnceRunInit(app, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.what);
			}
		}).run();
		// The job posts to the main looper; idle() delivers those messages before the list is
		// returned.
		shadowOf(Looper.getMainLooper()).idle();
		return got;
	}
}
