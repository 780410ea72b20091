/*
 * Robolectric tests of RecordService's broadcasts. A service is started, and the main looper runs
 * while wall-clock time passes. Destroying the service ends the recording, and the tests then
 * count the ACTION_RECORD level broadcasts and ACTION_RECORD_DONE. NoDataRecorder and BusyRecorder
 * shadow MediaRecorder to fail at stop, or at prepare, start and stop. sent() filters every
 * broadcast the application has sent so far in the test.
 */
package com.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/** J27: the record service tells the sound level while it records and, on stop, the file and length of a recording of a second or more. */
@RunWith(RobolectricTestRunner.class)
public class RecordServiceTest {
	@Test
	public void recordsVoiceToAFile() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		// create() and then startCommand with flags 0 and start id 1.
		ServiceController<RecordService> rec = Robolectric.buildService(RecordService.class).create().startCommand(0, 1);
		// the recording's length is taken from the wall clock: the user holds on for a little over a second
		for (long end = System.currentTimeMillis() + 1100; System.currentTimeMillis() < end; Thread.sleep(50)) {
			// Each round advances the looper clock 60 ms so that posted work runs, while the sleep
			// lets real time pass. About 22 rounds fit in 1100 ms, and the check below wants at
			// least 20 level broadcasts.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		}
		assertTrue(sent(app, ActionUtils.ACTION_RECORD).size() >= 20);
		// Destroying the service ends the recording; only then may the done broadcast appear.
		rec.destroy();
		List<Intent> done = sent(app, ActionUtils.ACTION_RECORD_DONE);
		assertEquals(1, done.size());
		String file = done.get(0).getStringExtra("source");
		// The path must be the external storage directory, then team/audio, digits and .amr.
		assertTrue(file, file.matches(Environment.getExternalStorageDirectory().getAbsolutePath() + "/team/audio\\d+\\.amr"));
		// A little over one second of recording is shown as 00:01.
		assertEquals("00:01", done.get(0).getStringExtra("time"));

		// A second service destroyed right after starting records far under a second. The done
		// count stays at 1, because broadcasts collect over the whole test.
		Robolectric.buildService(RecordService.class).create().startCommand(0, 2).destroy();
		assertEquals(1, sent(app, ActionUtils.ACTION_RECORD_DONE).size());
	}

	@Test
	@Config(shadows = NoDataRecorder.class)
	public void aStopRightAfterTheStartEndsQuietly() {
		Application app = RuntimeEnvironment.getApplication();
		// stop() throws here, yet start and destroy must complete without an exception, and no
		// done broadcast may be sent.
		Robolectric.buildService(RecordService.class).create().startCommand(0, 1).destroy();
		assertTrue(sent(app, ActionUtils.ACTION_RECORD_DONE).isEmpty());
	}

	@Test
	@Config(shadows = BusyRecorder.class)
	public void aRecordingThatNeverStartedIsNotAnnounced() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<RecordService> rec = Robolectric.buildService(RecordService.class).create().startCommand(0, 1);
		// Waiting past one second means the short-recording rule cannot explain the missing
		// broadcast; the failed start must.
		Thread.sleep(1100);
		rec.destroy();
		assertTrue(sent(app, ActionUtils.ACTION_RECORD_DONE).isEmpty());
	}

	/** The recorder of a phone that got no sound yet: stop() fails as MediaRecorder's does then. */
	@Implements(MediaRecorder.class)
	public static class NoDataRecorder extends ShadowMediaRecorder {
		@Implementation
		protected void stop() {
			throw new RuntimeException("stop failed.");
		}
	}

	/** The recorder of a phone whose storage is gone: prepare() fails, so start() and stop() find it unprepared. */
	@Implements(MediaRecorder.class)
	public static class BusyRecorder extends ShadowMediaRecorder {
		@Implementation
		protected void prepare() {
			// MediaRecorder.prepare declares IOException but this override declares none, so
			// raise() throws the checked exception without a throws clause.
			RecordServiceTest.<RuntimeException>raise(new IOException("open failed: ENOENT"));
		}

		@Implementation
		protected void start() {
			throw new IllegalStateException();
		}

		@Implementation
		protected void stop() {
			throw new IllegalStateException();
		}
	}

	/**
	 * The cast to E is erased at run time, so any Throwable leaves unchecked; the caller picks
	 * RuntimeException for E.
	 */
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> void raise(Throwable e) throws E {
		throw (E) e;
	}

	/**
	 * Every broadcast the application sent during this test, in order, kept when its action
	 * matches.
	 */
	private static List<Intent> sent(Application app, String action) {
		return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).collect(Collectors.toList());
	}
}
