package com.Team.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.Team.thread.BookTypeThread;
import com.Team.thread.PostGroupValueRunnable;
import com.Team.thread.PostValueRunnable;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * HttpHelper over the framework's HttpUtility and Plist, against a server on the port its URLs
 * name (app.server.example:8018, mapped to 127.0.0.1 by stubs/hosts).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
	private HttpServer server;
	/**
	 * Filled by reply on the server's thread and read by the test after the call has returned;
	 * entries keep arrival order, so index 0 is the test's first request.
	 */
	private final List<String> requests = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		// Backlog 0 leaves the system default; create fails if the port is still bound, which is
		// why stopServer must run after every test.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8018), 0);
		// This page replies gzip-compressed, so the helper's Accept-Encoding header and its
		// decompression are both exercised.
		server.createContext("/new/usershow.aspx", ex -> reply(ex, true,
				"<plist version=\"1.0\"><dict><key>item</key><array><dict>"
				+ "<key>city</key><string>武汉</string><key>flag</key><integer>1</integer>"
				+ "</dict></array></dict></plist>"));
		// Sent uncompressed, so the plain body path is covered as well.
		server.createContext("/new/BookType.aspx", ex -> reply(ex, false,
				"<plist><dict><key>item</key><array><dict><key>typename</key><string>小说</string>"
				+ "</dict></array></dict></plist>"));
		server.start();
	}

	@After
	public void stopServer() {
		// A delay of 0 closes at once, so the next test's create can bind the same port.
		server.stop(0);
	}

	private void reply(HttpExchange ex, boolean gzip, String plist) throws IOException {
		// The body is read in full before replying; for a GET it is empty, so the record reads
		// "GET  ua=...".
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		requests.add(ex.getRequestMethod() + " " + body + " ua=" + ex.getRequestHeaders().getFirst("user-agent")
				+ " ae=" + ex.getRequestHeaders().getFirst("Accept-Encoding"));
		byte[] data = plist.getBytes(StandardCharsets.UTF_8);
		if (gzip) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			// Closing the GZIPOutputStream writes the gzip trailer, so zipped is read only after
			// the try block has ended.
			try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
				out.write(data);
			}
			data = zipped.toByteArray();
			ex.getResponseHeaders().add("Content-Encoding", "gzip");
		}
		ex.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
		// The length given is that of the bytes actually sent, compressed or not; a different
		// value would break the exchange.
		ex.sendResponseHeaders(200, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void userInfoIsPostedAndItsGzipPlistReadIntoNestedMaps() {
		// The IMEI goes out as the POST body "imei=...", as the recorded request below shows.
		Map<String, Object> data = HttpHelper.getUserInfo("860000000000001");

		List<Map<String, Object>> items = (List<Map<String, Object>>) data.get("item");
		assertEquals("武汉", items.get(0).get("city"));
		// Compared through toString, so the check holds whatever type the plist's integer is read
		// into.
		assertEquals("1", items.get(0).get("flag").toString());
		String request = requests.get(0);
		// The record starts with method and body and ends with the Accept-Encoding value, so this
		// checks POST, the body, a browser-like user-agent and "gzip" in one request.
		assertTrue(request, request.startsWith("POST imei=860000000000001 ua=Mozilla/5.0"));
		assertTrue(request, request.endsWith("ae=gzip"));
	}

	@Test
	public void postsTheServerDidNotTakeAreReportedAsFailed() {
		final List<Integer> got = new ArrayList<Integer>();
		// Messages are only queued on the main looper; nothing reaches handleMessage until idle()
		// runs.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.what);
			}
		};
		// this server has no page for them
		new PostValueRunnable(handler, "860000000000001", "冬季防火提醒", "请各户检查电线", "", "江岸区").run();
		new PostGroupValueRunnable(handler, "860000000000001", "冬季防火提醒", "请各户检查电线", "", "武汉张明", "村支书", null,
				null, null).run();
		// Drains the main looper's queue; without it got would still be empty.
		shadowOf(Looper.getMainLooper()).idle();
		// Each runnable reports what=1 once its post is not taken, giving "[1, 1]" for the two.
		assertEquals("[1, 1]", got.toString());
		// Calling the helper directly against the same missing page returns false.
		assertFalse(HttpHelper.PostGroupValue("860000000000001", "冬季防火提醒", "请各户检查电线"));
	}

	@Test
	public void bookTypeThreadPostsTheListAndNothingOnceStopped() {
		final List<Message> got = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain copies the message because the framework recycles msg once
				// handleMessage returns.
				got.add(Message.obtain(msg));
			}
		};
		BookTypeThread thread = new BookTypeThread(handler);
		// run() is called on the test thread, so the request and the post to the handler have
		// happened before the next line.
		thread.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, got.size());
		assertEquals(0, got.get(0).what);
		assertTrue(got.get(0).obj.toString().contains("小说"));
		// The book types are fetched with GET, not POST.
		assertTrue(requests.get(0), requests.get(0).startsWith("GET"));

		// Once stopped, a further run posts nothing, so the count stays at 1.
		thread.stop();
		thread.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, got.size());
	}
}
