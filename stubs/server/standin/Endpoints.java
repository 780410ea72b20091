/*
 * Wires request handlers into StandInServer by port and path, each answering from, or writing to,
 * the server's shared tables of string maps. register builds one Endpoints around the server so
 * the helper methods can reach those tables. Rows written by one route feed others. Talk.aspx
 * fills message, which Messageshow.aspx lists and UpdateStatus.aspx marks read. toupiao.aspx fills
 * ballot, which check.aspx counts. Posts and replies feed the article listings. The release table
 * alone decides all three update checks.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the endpoints of the app's servers (see StandInServer): each reads or writes the
 * tables from the request's fields, with the field names and reply keys the app's callers use.
 */
final class Endpoints {
	/**
	 * Prefix of the URL that Upload.aspx sends back for a stored chat file.
	 */
	private static final String CHAT = "http://chat-server.example:9119/";
	/**
	 * Prefix put before a release's path to form its download URL in every update reply.
	 */
	private static final String UPDATE = "http://update.example:8009/";

	private final StandInServer s;

	private Endpoints(StandInServer s) {
		this.s = s;
	}

	/**
	 * All handlers are lambdas or method references on the single instance e, so they share s's
	 * tables.
	 */
	static void register(StandInServer s) {
		Endpoints e = new Endpoints(s);
		String n = "/new/";
		// port 8018: the web service
		s.on(8018, n + "usershow.aspx", q -> StandInServer.plist(s.rows("user", r -> q.f("imei").equals(r.get("imei")))));
		s.on(8018, n + "RegistPhone.aspx", e::register);
		// The version name sent is mapped to its release code. A name not in release gives 0, so
		// any release at all is offered as newer.
		s.on(8018, n + "CheckVersion.aspx", q -> {
			Map<String, String> v = e.newer(e.code(q.f("Version")));
			// up to date: no plist, on which the app logs its version (UserVersionLog.aspx)
			return v == null ? StandInServer.text("", "text/plain") : StandInServer.plist(Collections.singletonList(StandInServer.row(
					"Version", v.get("name"), "Introduce", v.get("description"), "Url", UPDATE + v.get("path"))));
		});
		s.on(8018, n + "UserVersionLog.aspx", q -> e.log("versionlog", q, "Imei", "Version"));
		s.on(8018, n + "addlogo.aspx", q -> e.log("visitlog", q, "imei", "name", "mark", "guid"));
		// The title 所有 asks for the per-column summary. Any other title lists articles, filtered
		// by city only when a city field was sent, since fields.get gives null otherwise.
		s.on(8018, n + "dqt.aspx", q -> "所有".equals(q.f("title")) ? e.columns(q.f("name"))
				: StandInServer.plist(e.articles(q.f("name"), q.f("title"), q.fields.get("city"))));
		s.on(8018, n + "message.aspx", q -> StandInServer.plist(e.articles(q.f("name"), q.f("title"), q.fields.get("city"))));
		// Articles of one column id, newest first with comment counts, with no channel or city
		// filter.
		s.on(8018, n + "SQLT.aspx", q -> StandInServer.plist(e.counted(StandInServer.newestFirst(
				s.rows("article", r -> q.f("intTid").equals(r.get("intTid"))), "dtCreateTime"))));
		// For an unregistered imei the city is "", which keeps only articles that have no city.
		s.on(8018, n + "newarticleinfo.aspx", q -> StandInServer.plist(e.articles("互动园地", "", e.user(q.f("imei")).getOrDefault("city", ""))));
		s.on(8018, n + "SingeArticle.aspx", q -> StandInServer.plist(e.counted(s.rows("article", r -> q.f("articleid").equals(r.get("intId"))))));
		// Only the id and time of the newest forum article; with no articles the empty list goes
		// out as it is.
		s.on(8018, n + "GetLastArticleCreateTime.aspx", q -> {
			List<Map<String, String>> l = e.articles("社区论坛", "", e.user(q.f("imei")).getOrDefault("city", ""));
			return StandInServer.plist(l.isEmpty() ? l : Collections.singletonList(StandInServer.row(
					"intId", l.get(0).get("intId"), "dtCreateTime", l.get(0).get("dtCreateTime"))));
		});
		s.on(8018, n + "pinglun.aspx", q -> StandInServer.plist(StandInServer.newestFirst(
				s.rows("comment", r -> q.f("articleid").equals(r.get("articleid"))), "RDate")));
		// Name and city come from the poster's user row, "" when the imei is unknown; the stored
		// comment row itself is echoed back.
		s.on(8018, n + "ReplyAdd.aspx", q -> {
			Map<String, String> u = e.user(q.f("imei"));
			Map<String, String> c = StandInServer.row("articleid", q.f("articleid"), "imei", q.f("imei"),
					"name", u.getOrDefault("name", ""), "RContent", q.f("content"), "RDate", StandInServer.now(),
					"RArea", u.getOrDefault("city", ""));
			s.table("comment").add(c);
			return StandInServer.plist(Collections.singletonList(c));
		});
		s.on(8018, n + "hdmen.aspx", q -> StandInServer.plist(s.rows("member", r -> q.f("imei").equals(r.get("IMEI")))));
		// post returns the stored map, so optional fields present in the request are written
		// straight onto the table row.
		s.on(8018, n + "PostInformationCloud.aspx", q -> {
			Map<String, String> a = e.post("互动园地", q.f("Group"), q.f("imei"), q.f("title"), q.f("content"));
			for (String k : new String[] { "attachment", "DesArea", "Group", "LocationX", "LocationY", "CurrentPlace" }) {
				if (q.fields.containsKey(k)) {
					a.put(k, q.f(k));
				}
			}
			return StandInServer.text("ok", "text/plain");
		});
		// The channel and column names come from the column whose intTid equals acticletypeid, ""
		// for both when none does. Setting intTid afterwards lets SQLT.aspx find the article by
		// that id.
		s.on(8018, n + "WebForm3.aspx", q -> {
			Map<String, String> col = s.first("column", r -> q.f("acticletypeid").equals(r.get("intTid")));
			Map<String, String> a = e.post(col == null ? "" : col.get("name"), col == null ? "" : col.get("title"),
					q.f("imei"), q.f("title"), q.f("pcontent"));
			a.put("intTid", q.f("acticletypeid"));
			a.put("createtime", q.f("createtime"));
			a.put("isCheck", q.f("state"));
			return StandInServer.text("ok", "text/plain");
		});
		s.on(8018, n + "BookType.aspx", q -> StandInServer.plist(s.rows("bookType", r -> true)));
		// Without typeid this is a text search over name, author and brief joined with spaces, so
		// a term such as "A B" can span two fields.
		s.on(8018, n + "BookByType.aspx", q -> StandInServer.plist(s.rows("book", r -> q.fields.containsKey("typeid")
				? q.f("typeid").equals(r.get("booktype"))
				: (r.get("name") + " " + r.get("author") + " " + r.get("brief")).contains(q.f("content")))));
		s.on(8018, n + "Vote.aspx", q -> StandInServer.plist(s.rows("vote", r -> true)));
		// A count of zero is sent as an empty body, not "0".
		s.on(8018, n + "check.aspx", q -> {
			int n1 = s.rows("ballot", r -> q.f("imei").equals(r.get("imei")) && q.f("typeid").equals(r.get("typeid"))).size();
			return StandInServer.text(n1 == 0 ? "" : "" + n1, "text/plain");
		});
		// Each vote becomes a ballot row, which check.aspx counts per imei and typeid.
		s.on(8018, n + "toupiao.aspx", q -> e.log("ballot", q, "imei", "typeid", "articleid", "state"));
		s.on(8018, n + "spshow.aspx", q -> StandInServer.plist(s.rows("expertType", r -> true)));
		s.on(8018, n + "ExpertTypeForNJ.aspx", q -> StandInServer.plist(s.rows("expertType", r -> true)));
		s.on(8018, n + "exshow.aspx", e::experts);
		s.on(8018, n + "ExpertInfo.aspx", q -> StandInServer.plist(s.rows("expert", r -> q.f("Phone").equals(r.get("phone")))));
		// the framework's list page (CommonframeworkActivity): rows of "sub" of a class, from the offset-th (1 = first), at most limit; each ask is kept in "subshow"
		s.on(8018, "/plist/subshow.aspx", q -> {
			// The ask is logged before offset and limit are parsed, so it is kept even when
			// parsing throws.
			e.log("subshow", q, "classid", "offset", "limit");
			List<Map<String, String>> l = s.rows("sub", r -> q.f("classid").equals(r.get("classid")));
			// Offset is 1-based and clamped. With 25 rows, offset 1 and limit 10 give rows 0 to 9.
			// Offset 21 gives from 20 and end min(25, 30) = 25. Offset 0 also gives from 0, and an
			// offset past the end gives an empty list.
			int from = Math.min(l.size(), Math.max(0, Integer.parseInt(q.f("offset")) - 1));
			return StandInServer.plist(l.subList(from, Math.min(l.size(), from + Integer.parseInt(q.f("limit")))));
		});
		// port 8019: files (see StandInServer.file) and uploads
		s.on(8019, "/Information/Up.aspx", q -> StandInServer.text(s.store("Information/upload/", q), "text/plain"));
		// port 9119: chat
		s.on(9119, "/Talk.aspx", q -> {
			// Each message gets the next intId. The side not given is looked up by imei or phone
			// in user, then in expert, and is "" if neither has it. Status 0 marks it unread for
			// Messageshow.aspx.
			s.table("message").add(StandInServer.row("intId", "" + s.nextId("message", "intId"),
					"SImei", q.f("SImei"), "SPhoneNum", e.phoneOf(q.f("SImei")), "SIsExpert", q.f("SIsExpert"),
					"RImei", e.imeiOf(q.f("RPhoneNum")), "RPhoneNum", q.f("RPhoneNum"), "RIsExpert", q.f("RIsExpert"),
					"Type", q.f("Type"), "Tables", q.f("Tables"), "Content", q.f("Content"),
					"Time", StandInServer.now(), "Status", "0"));
			return StandInServer.text("ok", "text/plain");
		});
		s.on(9119, "/Messageshow.aspx", q -> StandInServer.plist(e.unread(q)));
		// Sets Status 1 on exactly the rows Messageshow.aspx would list, so a later
		// Messageshow.aspx leaves them out.
		s.on(9119, "/UpdateStatus.aspx", q -> {
			for (Map<String, String> m : e.unread(q)) {
				m.put("Status", "1");
			}
			return StandInServer.text("ok", "text/plain");
		});
		s.on(9119, "/Upload.aspx", q -> StandInServer.text(CHAT + s.store("upload/", q), "text/plain"));
		// port 8009: updates
		s.on(8009, "/updateSoft/SoftUpdate.ashx", q -> {
			String code = "0";
			// The field name is matched case-insensitively; the last match wins, and with no match
			// code stays 0, so every release counts as newer.
			for (Map.Entry<String, String> f : q.fields.entrySet()) {
				if (f.getKey().equalsIgnoreCase("versioncode")) {
					code = f.getValue();
				}
			}
			Map<String, String> v = e.newer(Long.parseLong(code));
			// ret 1 means no update. ret 0 carries the description and URL, both escaped for a
			// JSON string.
			return StandInServer.text(v == null ? "{\"ret\":1,\"msg\":\"\",\"url\":\"\"}"
					: "{\"ret\":0,\"msg\":\"" + json(v.get("description")) + "\",\"url\":\"" + json(UPDATE + v.get("path")) + "\"}",
					"application/json");
		});
		s.on(8009, "/update/CheckUpdate.aspx", q -> {
			// An empty ver counts as 0. With no newer release the description is -1 and neither
			// downloadurl nor md5 is sent.
			Map<String, String> v = e.newer(Long.parseLong(q.f("ver").isEmpty() ? "0" : q.f("ver")));
			return StandInServer.text("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<update><description>"
					+ (v == null ? "-1</description>" : StandInServer.esc(v.get("description")) + "</description><downloadurl>"
							+ StandInServer.esc(UPDATE + v.get("path")) + "</downloadurl><md5>" + StandInServer.esc(v.get("md5")) + "</md5>")
					+ "</update>", "text/xml");
		});
		s.on(8009, "/update/CheckNet.aspx", q -> {
			// Headers sign and js are Base64-decoded and kept in netcheck; a missing header is
			// kept as "".
			s.table("netcheck").add(StandInServer.row("sign", unbase64(q.headers.getFirst("sign")), "js", unbase64(q.headers.getFirst("js"))));
			List<String> codes = new ArrayList<String>();
			String time = "";
			// Codes are gathered newest first and time keeps the date of the first one. Releases
			// 12 (newest) and 11 give jd as Base64 of "12-11". With no releases, jd is Base64 of
			// "" and jt is "".
			for (Map<String, String> v : StandInServer.newestFirst(s.rows("release", r -> true), "date")) {
				codes.add(v.get("code"));
				time = time.isEmpty() ? v.get("date") : time;
			}
			StandInServer.Reply r = StandInServer.text("", "text/plain");
			r.headers.put("jd", Base64.getEncoder().encodeToString(String.join("-", codes).getBytes(StandardCharsets.UTF_8)));
			r.headers.put("jt", time);
			return r;
		});
	}

	/** Imei alone asks whether this phone is registered; with Phone and Area it registers it. */
	private StandInServer.Reply register(StandInServer.Request q) {
		// Only Imei sent: ok or err by whether it is registered. Phone sent for a registered imei:
		// err. Otherwise a user row is added with empty profile fields, and both area and city are
		// set to Area.
		boolean known = !user(q.f("Imei")).isEmpty();
		String reply;
		if (!q.fields.containsKey("Phone")) {
			reply = known ? "ok||本机已注册" : "err||本机尚未注册";
		} else if (known) {
			reply = "err||本机已注册，无需重复注册";
		} else {
			s.table("user").add(StandInServer.row("imei", q.f("Imei"), "IsVisit", "0", "sex", "", "phone", q.f("Phone"),
					"flag", "", "area", q.f("Area"), "identy", "", "email", "", "address", "", "duty", "", "name", "",
					"im", "", "city", q.f("Area")));
			reply = "ok||注册成功";
		}
		return StandInServer.text(reply, "text/plain");
	}

	/** "所有": one row per column of the channel, with its post and reply counts and its newest title. */
	private StandInServer.Reply columns(String name) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		// Counts span all cities, because articles gets a null city. Since articles come newest
		// first, newestArt is the first one's title.
		for (Map<String, String> c : s.rows("column", r -> name.equals(r.get("name")))) {
			List<Map<String, String>> a = articles(name, c.get("title"), null);
			int replies = 0;
			for (Map<String, String> r : a) {
				replies += Integer.parseInt(r.get("count"));
			}
			out.add(StandInServer.row("vcName", c.get("title"), "sendcount", "" + a.size(), "recallcount", "" + replies,
					"newestArt", a.isEmpty() ? "" : a.get(0).get("vcTitle")));
		}
		return StandInServer.plist(out);
	}

	/** Articles of a channel and column ("" = all columns), newest first; a city keeps those of that city and those of none. */
	private List<Map<String, String>> articles(String name, String title, String city) {
		// Sorting happens before counted copies the rows, so callers get new maps and can change
		// them without touching the table.
		return counted(StandInServer.newestFirst(s.rows("article", r -> name.equals(r.get("name"))
				&& (title.isEmpty() || title.equals(r.get("title")))
				&& (city == null || r.getOrDefault("city", "").isEmpty() || city.equals(r.get("city")))), "dtCreateTime"));
	}

	/** Copies of the article rows with "count", the number of their comments. */
	private List<Map<String, String>> counted(List<Map<String, String>> l) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> a : l) {
			Map<String, String> c = new LinkedHashMap<String, String>(a);
			// A comment belongs to an article when its articleid equals the article's intId.
			c.put("count", "" + s.rows("comment", r -> a.get("intId").equals(r.get("articleid"))).size());
			out.add(c);
		}
		return out;
	}

	/**
	 * Stores a new article under the next intId, with city and author taken from the poster's user
	 * row. An unregistered imei gets city "" and its own imei as author. The stored map is
	 * returned so callers can add fields to it.
	 */
	private Map<String, String> post(String name, String title, String imei, String vcTitle, String content) {
		Map<String, String> u = user(imei);
		Map<String, String> a = StandInServer.row("intId", "" + s.nextId("article", "intId"), "name", name, "title", title,
				"city", u.getOrDefault("city", ""), "imei", imei, "vcTitle", vcTitle, "vcAuthor", u.getOrDefault("name", imei),
				"txtContent", content, "dtCreateTime", StandInServer.now());
		s.table("article").add(a);
		return a;
	}

	/** Experts of category spid and city area (either may be empty: any), from the offset-th (1 = first), at most limit. */
	private StandInServer.Reply experts(StandInServer.Request q) {
		List<Map<String, String>> l = s.rows("expert", r -> (q.f("spid").isEmpty() || q.f("spid").equals(r.get("spid")))
				&& (q.f("area").isEmpty() || q.f("area").equals(r.get("Area"))));
		// An empty offset counts as 1. With 7 matches, offset 3 and limit 10 give from 2 and to
		// min(7, 12) = 7. Offset 9 gives from 7 and an empty list. A negative limit gives to below
		// from, which Math.max turns into an empty list.
		int from = Math.min(l.size(), Math.max(0, Integer.parseInt(q.f("offset").isEmpty() ? "1" : q.f("offset")) - 1));
		int to = q.f("limit").isEmpty() ? l.size() : Math.min(l.size(), from + Integer.parseInt(q.f("limit")));
		return StandInServer.plist(l.subList(from, Math.max(from, to)));
	}

	/** Unread chat messages (Type 1) sent by SImei to RImei. */
	private List<Map<String, String>> unread(StandInServer.Request q) {
		return s.rows("message", r -> q.f("SImei").equals(r.get("SImei")) && q.f("RImei").equals(r.get("RImei"))
				&& "1".equals(r.get("Type")) && "0".equals(r.get("Status")));
	}

	/**
	 * Stores the named request fields plus the current time as a new row of table, and answers ok.
	 */
	private StandInServer.Reply log(String table, StandInServer.Request q, String... fields) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		for (String f : fields) {
			r.put(f, q.f(f));
		}
		r.put("time", StandInServer.now());
		s.table(table).add(r);
		return StandInServer.text("ok", "text/plain");
	}

	private Map<String, String> user(String imei) {
		Map<String, String> u = s.first("user", r -> imei.equals(r.get("imei")));
		// An unknown imei gives a new empty map, so callers can test isEmpty or read with
		// getOrDefault.
		return u == null ? new LinkedHashMap<String, String>() : u;
	}

	/** The phone of a user or expert by imei, and the other way round. */
	private String phoneOf(String imei) {
		// User rows are searched before expert rows; the first match decides.
		Map<String, String> r = s.first("user", u -> imei.equals(u.get("imei")));
		r = r != null ? r : s.first("expert", u -> imei.equals(u.get("imei")));
		return r == null ? "" : r.get("phone");
	}

	private String imeiOf(String phone) {
		Map<String, String> r = s.first("user", u -> phone.equals(u.get("phone")));
		r = r != null ? r : s.first("expert", u -> phone.equals(u.get("phone")));
		return r == null ? "" : r.get("imei");
	}

	/** The newest release with a version code above code, or null. */
	private Map<String, String> newer(long code) {
		Map<String, String> best = null;
		// Keeps the largest code above code, and on equal codes the first found stays. Codes 3, 5
		// and 4 asked with code 3 give the release with 5.
		for (Map<String, String> r : s.rows("release", r -> Long.parseLong(r.get("code")) > code)) {
			best = best == null || Long.parseLong(r.get("code")) > Long.parseLong(best.get("code")) ? r : best;
		}
		return best;
	}

	/** The version code of the release named name (0 if none is). */
	private long code(String name) {
		Map<String, String> r = s.first("release", v -> name.equals(v.get("name")));
		return r == null ? 0 : Long.parseLong(r.get("code"));
	}

	private static String unbase64(String v) {
		// A missing header gives ""; the decoded bytes are read as UTF-8.
		return v == null ? "" : new String(Base64.getDecoder().decode(v), StandardCharsets.UTF_8);
	}

	private static String json(String v) {
		// Backslashes are escaped before quotes so that the backslashes added for quotes are not
		// doubled again.
		return v.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
