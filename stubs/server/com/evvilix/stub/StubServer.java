// Stand-in for the app's own server, which cannot be had here: an in-memory HTTP server (see the class comment).
package com.evvilix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's own server at api.vendor.example, which cannot be reached here: the cloud
 * API under /api/ (sync, timestamp, version, feedback), the account calls BinNet posts to
 * /api/member, the wine-community share at /wine/share, the synced pictures handed out as imgurl,
 * and SoftAct's recommended-software list with its icons. Everything lives in memory and every
 * reply is built from what clients stored. Tests call start()/stop() (port 80 of the address stubs/hosts
 * maps the host name to) and read stored posts through feedbacks(), shares() and rows(type).
 */
public class StubServer {
	public static final String HOST = "http://api.vendor.example";
	/** versionName that the "version" action announces as the newest release. */
	public static String appVersion = "1.0";
	private static final String SOFT = "stubs/server/com/evvilix/stub/soft.json";
	/** Per table: the id key first, then the fields it stores. */
	private static final Map<String, String[]> FIELDS = Map.of(
			"note", new String[] {"note_id", "cname", "ename", "score", "wyear", "content", "location",
					"country", "grapes_kind", "price", "city", "hwine"},
			"tag", new String[] {"tag_id", "name"},
			"tagnote", new String[] {"tagnote_id", "note_id", "tag_id"},
			"image", new String[] {"img_id", "image_name", "note_id"});

	private static HttpServer server;
	private static int lastId;
	private static List<Map<String, String>> accounts, feedbacks, shares;
	private static Map<String, List<Map<String, String>>> tables;
	private static Map<String, byte[]> pictures;

	public static void start() throws IOException {
		synchronized (StubServer.class) {
			lastId = 0;
			accounts = new ArrayList<>();
			feedbacks = new ArrayList<>();
			shares = new ArrayList<>();
			pictures = new HashMap<>();
			tables = new HashMap<>();
			for (String type : FIELDS.keySet()) {
				tables.put(type, new ArrayList<>());
			}
		}
		server = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getByName("api.vendor.example"), 80), 0);
		server.createContext("/", StubServer::handle);
		server.start();
	}

	/** Not synchronized: HttpServer.stop waits for the handler thread, which takes the lock. */
	public static void stop() {
		server.stop(0);
		server = null;
	}

	public static synchronized List<Map<String, String>> feedbacks() {
		return new ArrayList<>(feedbacks);
	}

	public static synchronized List<Map<String, String>> shares() {
		return new ArrayList<>(shares);
	}

	/** Stored rows of "note", "tag", "tagnote" or "image", including deleted ones. */
	public static synchronized List<Map<String, String>> rows(String type) {
		return new ArrayList<>(tables.get(type));
	}

	private static synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		Object reply = null;
		try {
			if (path.startsWith("/api/")) {
				reply = api(path.substring(5), f);
			} else if (path.equals("/wine/share")) {
				shares.add(f);
				reply = ok("" + shares.size());
			} else if (path.equals("/news/api/terminal/terminal.php") && "getSoft".equals(f.get("request"))) {
				reply = soft();
			} else if (path.startsWith("/news/icon/")) {
				reply = icon(path.substring(11).replace(".png", ""));
			} else if (path.startsWith("/img/")) {
				reply = pictures.get(path.substring(5));
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
			ex.close();
			return;
		}
		if (reply == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			byte[] out = reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		}
		ex.close();
	}

	private static Map<String, String> form(String body) {
		Map<String, String> f = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return f;
	}

	private static Object api(String action, Map<String, String> f) throws JSONException {
		String mid = f.get("mid");
		Map<String, String> r;
		switch (action) {
		case "member":
			return member(new JSONObject(f.get("key")));
		case "get_from_clouds":
			return download(f);
		case "timestamp":
			long max = System.currentTimeMillis() / 1000;
			for (List<Map<String, String>> rows : tables.values()) {
				for (Map<String, String> row : rows) {
					max = Math.max(max, num(row.get("version")));
				}
			}
			return ok("" + max);
		case "version":
			return new JSONObject().put("errno", "0").put("rst", new JSONObject().put("type", "android")
					.put("version", appVersion).put("updateurl", HOST + "/download/note.apk"));
		case "feedback":
			if (empty(f.get("content"))) {
				return fail();
			}
			feedbacks.add(f);
			return ok("" + feedbacks.size());
		case "syc_note_to_clouds":
			return account("mid", mid) == null ? fail() : ok(add("note", f));
		case "syc_tags_to_clouds":
			return account("mid", mid) == null || empty(f.get("name")) ? fail() : ok(add("tag", f));
		case "syc_tagnote_to_clouds":
			if (!owned("note", f.get("note_id"), mid) || !owned("tag", f.get("tag_id"), mid)) {
				return fail();
			}
			for (Map<String, String> row : tables.get("tagnote")) {
				if (row.get("mid").equals(mid) && row.get("note_id").equals(f.get("note_id"))
						&& row.get("tag_id").equals(f.get("tag_id"))) {
					set(row, f);
					return ok(row.get("tagnote_id"));
				}
			}
			return ok(add("tagnote", f));
		case "syc_img_to_clouds":
			if (!owned("note", f.get("note_id"), mid)) {
				return fail();
			}
			return ok(picture(find("image", add("image", f)), f));
		case "update_note_to_clouds":
			r = find("note", f.get("note_id"));
			if (r == null || !r.get("mid").equals(mid)) {
				return fail();
			}
			set(r, f, data("note"));
			if ("0".equals(r.get("status"))) {
				for (String type : new String[] {"image", "tagnote"}) {
					for (Map<String, String> row : tables.get(type)) {
						if (row.get("note_id").equals(r.get("note_id"))) {
							set(row, f);
						}
					}
				}
			}
			return ok(r.get("note_id"));
		case "update_img_to_clouds":
			r = find("image", f.get("img_id"));
			if (r == null) {
				return fail();
			}
			set(r, f, "image_name");
			return ok(picture(r, f));
		case "update_tagnote_to_clouds":
			String a = f.get("tagnote_id"), b = f.get("note_id");
			for (Map<String, String> row : tables.get("tagnote")) {
				String id = row.get("tagnote_id"), nid = row.get("note_id");
				// two client paths swap tagnote_id and note_id; ids are unique across tables
				if (row.get("tag_id").equals(f.get("tag_id"))
						&& (id.equals(a) && nid.equals(b) || id.equals(b) && nid.equals(a))) {
					set(row, f);
					return ok(id);
				}
			}
			return fail();
		case "update_tags_to_clouds":
			r = find("tag", f.get("tag_id"));
			if (r == null) {
				return fail();
			}
			set(r, f, "name");
			return ok(r.get("tag_id"));
		default:
			return null;
		}
	}

	/** One page of the member's rows of one table whose version is above the one asked for. */
	private static Object download(Map<String, String> f) throws JSONException {
		List<Map<String, String>> rows = tables.get(f.get("type"));
		if (rows == null || account("mid", f.get("mid")) == null) {
			return new JSONObject().put("errno", "1").put("rst", new JSONArray());
		}
		long since = num(f.get("version"));
		long limit = num(f.get("limit"));
		long skip = (num(f.get("page")) - 1) * limit;
		JSONArray out = new JSONArray();
		for (Map<String, String> row : rows) {
			if (row.get("mid").equals(f.get("mid")) && num(row.get("version")) > since && skip-- <= 0
					&& out.length() < limit) {
				JSONObject o = new JSONObject();
				for (String k : FIELDS.get(f.get("type"))) {
					o.put(k, row.getOrDefault(k, ""));
				}
				o.put("version", row.getOrDefault("version", "")).put("status", row.getOrDefault("status", ""));
				if (row.containsKey("img_id")) {
					o.put("imgurl", HOST + "/img/" + row.get("img_id"));
				}
				out.put(o);
			}
		}
		return new JSONObject().put("errno", "0").put("rst", out);
	}

	private static Object member(JSONObject req) throws JSONException {
		JSONObject c = req.getJSONObject("condition");
		Map<String, String> acc;
		switch (req.getString("key")) {
		case "login":
			acc = account("username", c.optString("username"));
			if (acc == null || !acc.get("password").equals(c.optString("password"))) {
				return status("0", "用户名或密码错误");
			}
			return status("1", "").put("data", new JSONObject().put("mid", acc.get("mid"))
					.put("member_nick", acc.get("nickname")).put("username", acc.get("username")));
		case "signup":
			if (empty(c.optString("username")) || empty(c.optString("password"))) {
				return status("0", "用户名和密码不能为空");
			}
			if (account("username", c.optString("username")) != null) {
				return status("0", "该账号已被注册");
			}
			acc = new HashMap<>();
			acc.put("mid", "" + ++lastId);
			acc.put("username", c.optString("username"));
			acc.put("password", c.optString("password"));
			acc.put("nickname", c.optString("nickname"));
			accounts.add(acc);
			return status("1", "").put("data", new JSONObject().put("mid", acc.get("mid"))
					.put("member_nick", acc.get("nickname")).put("username", acc.get("username")));
		case "editpass":
			acc = account("mid", c.optString("mid"));
			if (acc == null || !acc.get("password").equals(c.optString("pass")) || empty(c.optString("newpass"))) {
				return status("0", "原密码错误");
			}
			acc.put("password", c.optString("newpass"));
			return status("1", "修改成功");
		default:
			return status("0", "未知请求");
		}
	}

	/** {"1":{content,name,path,url},...} from soft.json; path points at the entry's icon. */
	private static Object soft() throws IOException, JSONException {
		JSONArray list = new JSONArray(Files.readString(Paths.get(SOFT)));
		JSONObject out = new JSONObject();
		for (int i = 0; i < list.length(); i++) {
			JSONObject s = list.getJSONObject(i);
			out.put("" + (i + 1), new JSONObject().put("content", s.getString("content"))
					.put("name", s.getString("name")).put("path", HOST + "/news/icon/" + (i + 1) + ".png")
					.put("url", s.getString("url")));
		}
		return out;
	}

	/** A small PNG in the colour soft.json gives entry n. */
	private static Object icon(String n) throws IOException, JSONException {
		JSONArray list = new JSONArray(Files.readString(Paths.get(SOFT)));
		int i = (int) num(n) - 1;
		if (i < 0 || i >= list.length()) {
			return null;
		}
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.decode(list.getJSONObject(i).getString("color")).getRGB();
		for (int p = 0; p < 256; p++) {
			img.setRGB(p % 16, p / 16, rgb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** Stores the Base64 picture of an image row (client marks '+' as "%*20*$"); returns its id. */
	private static String picture(Map<String, String> row, Map<String, String> f) {
		String img = f.get("img");
		if (!empty(img)) {
			pictures.put(row.get("img_id"), Base64.getMimeDecoder().decode(img.replace("%*20*$", "+")));
		}
		// the client drops images whose note is not in the same download, so the note moves too
		Map<String, String> note = find("note", row.get("note_id"));
		if (note != null && num(note.get("version")) < num(row.get("version"))) {
			note.put("version", row.get("version"));
		}
		return row.get("img_id");
	}

	private static String add(String type, Map<String, String> f) {
		Map<String, String> row = new HashMap<>();
		String[] keys = FIELDS.get(type);
		row.put(keys[0], "" + ++lastId);
		row.put("mid", f.get("mid"));
		tables.get(type).add(row);
		set(row, f, data(type));
		return row.get(keys[0]);
	}

	/** Copies the given fields, then version and status, where the request carries them. */
	private static void set(Map<String, String> row, Map<String, String> f, String... keys) {
		for (String k : keys) {
			if (f.containsKey(k)) {
				row.put(k, f.get(k));
			}
		}
		for (String k : new String[] {"version", "status"}) {
			if (f.containsKey(k)) {
				row.put(k, f.get(k));
			}
		}
		if (row.containsKey("image_name")) {
			row.put("image_name", row.get("image_name").replaceAll("\\.jpg$", ""));
		}
	}

	/** A table's stored fields without its id key. */
	private static String[] data(String type) {
		String[] keys = FIELDS.get(type);
		return Arrays.copyOfRange(keys, 1, keys.length);
	}

	private static Map<String, String> find(String type, String id) {
		for (Map<String, String> row : tables.get(type)) {
			if (row.get(FIELDS.get(type)[0]).equals(id)) {
				return row;
			}
		}
		return null;
	}

	private static boolean owned(String type, String id, String mid) {
		Map<String, String> row = find(type, id);
		return row != null && row.get("mid").equals(mid);
	}

	private static Map<String, String> account(String key, String value) {
		for (Map<String, String> acc : accounts) {
			if (acc.get(key).equals(value)) {
				return acc;
			}
		}
		return null;
	}

	private static JSONObject ok(String rst) throws JSONException {
		return new JSONObject().put("errno", "0").put("rst", rst);
	}

	private static JSONObject fail() throws JSONException {
		return new JSONObject().put("errno", "1").put("rst", "");
	}

	private static JSONObject status(String status, String message) throws JSONException {
		return new JSONObject().put("status", status).put("message", message);
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static long num(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
