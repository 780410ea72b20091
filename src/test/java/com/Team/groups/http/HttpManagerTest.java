package com.Team.groups.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Team.AppTestBase;
import com.Team.groups.model.NewVersionModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** J26: the manager downloads a file with progress and reads a JSON reply into a class, telling the url's listeners. */
public class HttpManagerTest extends AppTestBase {
	@Test
	public void downloadWithProgressAndJsonIntoAClass() throws Exception {
		String book = "http://app.example:8019/book/djzs.txt";
		File file = new File(app.getCacheDir(), "djzs.txt");
		Events events = new Events();
		HttpProcessObserver.getInstance().registerOnLoadProcessListener(book, events);
		HttpManager.getInstance().loadUrl(book, file);
		assertEquals("start", events.next());
		String last = events.next();
		for (String e = last; e.startsWith("progress"); e = events.next()) {
			last = e;
		}
		byte[] body = server.table("file").stream().filter(r -> "book/djzs.txt".equals(r.get("path"))).findFirst().get()
				.get("body").getBytes(StandardCharsets.UTF_8);
		assertEquals("progress " + body.length + "/" + body.length, last);
		assertEquals(new String(body, StandardCharsets.UTF_8), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

		String update = "http://update.example:8009/updateSoft/SoftUpdate.ashx?versioncode=0";
		HttpProcessObserver.getInstance().registerOnLoadProcessListener(update, events);
		HttpManager.getInstance().loadObjectFromUrl(update, NewVersionModel.class);
		while (!events.next().equals("finished")) {
			// start and progress
		}
		NewVersionModel version = (NewVersionModel) events.object;
		assertEquals(0, version.getRet());
		assertTrue(version.getUrl(), version.getUrl().endsWith("/update/Team-1.0.apk"));
	}

	private static class Events implements HttpProcessListener {
		final BlockingQueue<String> queue = new LinkedBlockingQueue<String>();
		volatile Object object;

		String next() throws InterruptedException {
			String e = queue.poll(10, TimeUnit.SECONDS);
			return e == null ? "nothing" : e;
		}

		public void onLoadStart(String url) {
			queue.add("start");
		}

		public void onLoadProcess(String url, long current, long total) {
			queue.add("progress " + current + "/" + total);
		}

		public void onLoadFinished(String url, Object object) {
			this.object = object;
			queue.add("finished");
		}

		public void onLoadError(String url, Exception e) {
			queue.add("error " + e);
		}
	}
}
