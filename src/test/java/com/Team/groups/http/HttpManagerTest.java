/*
 * Tests HttpManager's loadUrl and loadObjectFromUrl through listeners registered per URL with
 * HttpProcessObserver. Events turns each callback into a string on a queue, which next() reads
 * with a 10-second timeout, returning "nothing" when nothing arrives. local() runs a second HTTP
 * server on port 8020 with a handler for each test, stopped in finally. The tests cover download
 * progress, JSON parsing, one load per URL at a time, and cleanup after a cut-short or unparseable
 * reply.
 */
package com.Team.groups.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.Team.AppTestBase;
import com.Team.groups.model.NewVersionModel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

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
		// Reads events until the first one that is not progress; last then holds the final
		// progress, for example start, progress 512/1024, progress 1024/1024, finished gives
		// "progress 1024/1024".
		String last = events.next();
		for (String e = last; e.startsWith("progress"); e = events.next()) {
			last = e;
		}
		// The expected body is taken from the server's file table as UTF-8 bytes, so lengths count
		// bytes, not characters.
		byte[] body = server.table("file").stream().filter(r -> "book/djzs.txt".equals(r.get("path"))).findFirst().get()
				.get("body").getBytes(StandardCharsets.UTF_8);
		// The final progress has current equal to total, and both equal the body's byte length.
		assertEquals("progress " + body.length + "/" + body.length, last);
		assertEquals(new String(body, StandardCharsets.UTF_8), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

		String update = "http://update.example:8009/updateSoft/SoftUpdate.ashx?versioncode=0";
		HttpProcessObserver.getInstance().registerOnLoadProcessListener(update, events);
		HttpManager.getInstance().loadObjectFromUrl(update, NewVersionModel.class);
		// Discards start and progress events until the parsed object is reported.
		while (!events.next().equals("finished")) {
			// start and progress
		}
		// onLoadFinished sets object before queueing "finished", and the field is volatile, so it
		// is visible here.
		NewVersionModel version = (NewVersionModel) events.object;
		assertEquals(0, version.getRet());
		assertTrue(version.getUrl(), version.getUrl().endsWith("/update/Team-1.0.apk"));
	}

	@Test
	public void aUrlAlreadyLoadingIsLoadedOnceAndAgainWhenDone() throws Exception {
		AtomicInteger asked = new AtomicInteger();
		CountDownLatch go = new CountDownLatch(1);
		// Counts requests and holds each reply until go is counted down, or for at most 10
		// seconds.
		HttpServer slow = local("/a.txt", x -> {
			asked.incrementAndGet();
			go.await(10, TimeUnit.SECONDS);
			x.sendResponseHeaders(200, 2);
			x.getResponseBody().write("ok".getBytes(StandardCharsets.UTF_8));
		});
		try {
			String url = "http://app.example:8020/a.txt";
			File file = new File(app.getCacheDir(), "a.txt");
			Events events = new Events();
			HttpProcessObserver.getInstance().registerOnLoadProcessListener(url, events);
			HttpManager.getInstance().loadUrl(url, file);
			// A second call while the first request is still held; the server count staying at 1
			// shows it was not sent.
			HttpManager.getInstance().loadUrl(url, file);
			// Gives a second request time to arrive, if the manager were to send one, before the
			// first reply is released.
			Thread.sleep(500);
			go.countDown();
			while (!events.next().equals("finished")) {
				// start and progress
			}
			assertEquals(1, asked.get());
			// once its load has ended, the url loads again
			assertTrue(waitFor(() -> {
				HttpManager.getInstance().loadUrl(url, file);
				return asked.get() > 1;
			}));
		} finally {
			slow.stop(0);
		}
	}

	@Test
	public void aLoadCutShortOrNotJsonLeavesNoStreamNorFile() throws Exception {
		HttpServer cut = local("/", x -> {
			// For .txt the header promises 100 bytes but only 1 is sent, so the download ends
			// short; other paths get a complete one-byte body, "{", which is not valid JSON.
			x.sendResponseHeaders(200, x.getRequestURI().getPath().endsWith(".txt") ? 100 : 1);
			x.getResponseBody().write("{".getBytes(StandardCharsets.UTF_8));
		});
		try {
			File file = new File(app.getCacheDir(), "cut.txt");
			HttpUtil.load("http://app.example:8020/cut.txt", file);
			// cancelLoading returns false, so the URL is no longer registered as loading once load
			// returns.
			assertFalse(HttpUtil.cancelLoading("http://app.example:8020/cut.txt"));
			assertFalse(file.exists());
			// An unparseable body gives null instead of an exception.
			assertNull(HttpUtil.loadObject("http://app.example:8020/bad.json", NewVersionModel.class));
			assertFalse(HttpUtil.cancelLoading("http://app.example:8020/bad.json"));
		} finally {
			cut.stop(0);
		}
	}

	interface Reply {
		void to(HttpExchange x) throws Exception;
	}

	/** A server of this test on port 8020 (app.example is 127.0.0.1), each request on its own thread. */
	private static HttpServer local(String path, Reply reply) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 8020), 0);
		// Exceptions from the reply are swallowed and the exchange is always closed, so a failing
		// reply just ends short.
		s.createContext(path, x -> {
			try {
				reply.to(x);
			} catch (Exception e) {
				// the reply is cut short
			}
			x.close();
		});
		// A cached pool gives each request its own thread, so a held reply does not block the next
		// request.
		s.setExecutor(Executors.newCachedThreadPool());
		s.start();
		return s;
	}

	private static class Events implements HttpProcessListener {
		final BlockingQueue<String> queue = new LinkedBlockingQueue<String>();
		volatile Object object;

		String next() throws InterruptedException {
			String e = queue.poll(10, TimeUnit.SECONDS);
			// Returns "nothing" instead of null, so callers can call equals and startsWith without
			// a null check.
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
