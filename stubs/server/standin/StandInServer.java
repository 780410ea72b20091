package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Stands in for the app's servers, which cannot be had: the web service on port 8018 (/new/*.aspx),
 * the file and upload server on 8019, the chat server on 9119 and the update server on 8009.
 * stubs/hosts points every host name the app calls at 127.0.0.1. The data lives in tables in
 * memory, filled afresh from stubs/server/seed.xml on each start (each element there is a row of
 * the table its tag names, its attributes the fields and its text the field "body"). Endpoints are
 * in Endpoints.java.
 */
public final class StandInServer {
	static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	/** A reply: status, content type, body and extra headers. */
	static final class Reply {
		final int status;
		final String type;
		final byte[] body;
		final Map<String, String> headers = new HashMap<String, String>();

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** A request: the form and query fields (a field sent without value is ""), the headers, the body, the content type. */
	static final class Request {
		final Map<String, String> fields = new LinkedHashMap<String, String>();
		Headers headers;
		byte[] body;
		String type;

		String f(String name) {
			String v = fields.get(name);
			return v == null ? "" : v;
		}
	}

	interface Endpoint {
		Reply serve(Request q);
	}

	private final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final List<HttpServer> servers = new ArrayList<HttpServer>();

	/** Seeds the tables from stubs/server/seed.xml and listens on 127.0.0.1 ports 8018, 8019, 9119 and 8009. */
	public static StandInServer start() throws IOException {
		StandInServer s = new StandInServer();
		s.seed(new File("stubs/server/seed.xml"));
		Endpoints.register(s);
		for (int port : new int[] { 8018, 8019, 9119, 8009 }) {
			HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			h.createContext("/", x -> s.handle(port, x));
			h.start();
			s.servers.add(h);
		}
		return s;
	}

	public void stop() {
		for (HttpServer h : servers) {
			h.stop(0);
		}
		servers.clear();
	}

	/** The live rows of a table (created empty if the seed has none); tests read what the app sent here. */
	public synchronized List<Map<String, String>> table(String name) {
		List<Map<String, String>> t = tables.get(name);
		if (t == null) {
			t = Collections.synchronizedList(new ArrayList<Map<String, String>>());
			tables.put(name, t);
		}
		return t;
	}

	private void seed(File file) throws IOException {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					Map<String, String> row = new LinkedHashMap<String, String>();
					NamedNodeMap a = n.getAttributes();
					for (int i = 0; i < a.getLength(); i++) {
						row.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
					}
					String text = n.getTextContent().trim();
					if (!text.isEmpty()) {
						row.put("body", text);
					}
					table(n.getNodeName()).add(row);
				}
			}
		} catch (Exception e) {
			throw new IOException("seed " + file, e);
		}
	}

	/** port is 8018, 8019, 9119 or 8009; path starts with "/". */
	void on(int port, String path, Endpoint e) {
		endpoints.put(port + path, e);
	}

	private synchronized void handle(int port, HttpExchange x) throws IOException {
		Request q = new Request();
		q.body = x.getRequestBody().readAllBytes();
		q.type = x.getRequestHeaders().getFirst("Content-Type");
		q.headers = x.getRequestHeaders();
		form(x.getRequestURI().getRawQuery(), q.fields);
		if (q.type == null || q.type.contains("form-urlencoded")) {
			form(new String(q.body, StandardCharsets.UTF_8), q.fields);
		}
		Endpoint e = endpoints.get(port + x.getRequestURI().getPath());
		Reply r;
		try {
			r = e != null ? e.serve(q) : port != 8018 ? file(x.getRequestURI().getPath().substring(1)) : null;
		} catch (RuntimeException bad) {
			r = new Reply(500, "text/plain; charset=utf-8", bad.toString().getBytes(StandardCharsets.UTF_8));
		}
		if (r == null) {
			r = new Reply(404, "text/plain", new byte[0]);
		}
		x.getResponseHeaders().set("Content-Type", r.type);
		for (Map.Entry<String, String> h : r.headers.entrySet()) {
			x.getResponseHeaders().set(h.getKey(), h.getValue());
		}
		boolean head = "HEAD".equals(x.getRequestMethod());
		x.sendResponseHeaders(r.status, head ? -1 : r.body.length == 0 ? -1 : r.body.length);
		try (OutputStream out = x.getResponseBody()) {
			if (!head) {
				out.write(r.body);
			}
		}
	}

	private static void form(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	/** The row of table "file" with this path: its base64 field, or its text body. */
	Reply file(String path) {
		Map<String, String> f = first("file", r -> path.equals(r.get("path")));
		if (f == null) {
			return null;
		}
		byte[] b = f.containsKey("base64") ? Base64.getDecoder().decode(f.get("base64"))
				: f.getOrDefault("body", "").getBytes(StandardCharsets.UTF_8);
		return new Reply(200, f.getOrDefault("type", "application/octet-stream"), b);
	}

	/** Stores an uploaded body as a row of "file" under dir, named by the next number and the extension the upload's content type gives. */
	String store(String dir, Request q) {
		String ext = q.type == null || q.type.contains("/") ? "r" : q.type;
		int id = nextId("file", "id");
		String path = dir + id + "." + ext;
		table("file").add(row("id", "" + id, "path", path, "type", ext,
				"base64", Base64.getEncoder().encodeToString(q.body)));
		return path;
	}

	List<Map<String, String>> rows(String table, Predicate<Map<String, String>> p) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		synchronized (table(table)) {
			for (Map<String, String> r : table(table)) {
				if (p.test(r)) {
					out.add(r);
				}
			}
		}
		return out;
	}

	Map<String, String> first(String table, Predicate<Map<String, String>> p) {
		List<Map<String, String>> l = rows(table, p);
		return l.isEmpty() ? null : l.get(0);
	}

	/** Rows sorted on a field, largest first. */
	static List<Map<String, String>> newestFirst(List<Map<String, String>> l, String field) {
		l.sort(Comparator.comparing((Map<String, String> r) -> r.getOrDefault(field, "")).reversed());
		return l;
	}

	int nextId(String table, String field) {
		int max = 0;
		for (Map<String, String> r : rows(table, r -> true)) {
			try {
				max = Math.max(max, Integer.parseInt(r.getOrDefault(field, "0")));
			} catch (NumberFormatException e) {
				// not a number: not an id
			}
		}
		return max + 1;
	}

	static Map<String, String> row(String... kv) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			r.put(kv[i], kv[i + 1]);
		}
		return r;
	}

	static String now() {
		synchronized (TIME) {
			return TIME.format(new Date());
		}
	}

	static Reply text(String s, String type) {
		return new Reply(200, type + "; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	/** A plist dict whose key "item" holds the rows (all values as strings); no "item" key when rows is null. */
	static Reply plist(List<Map<String, String>> rows) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\"><dict>");
		if (rows != null) {
			b.append("<key>item</key><array>");
			for (Map<String, String> r : rows) {
				b.append("<dict>");
				for (Map.Entry<String, String> e : r.entrySet()) {
					b.append("<key>").append(esc(e.getKey())).append("</key><string>").append(esc(e.getValue())).append("</string>");
				}
				b.append("</dict>");
			}
			b.append("</array>");
		}
		return text(b.append("</dict></plist>").toString(), "text/xml");
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
