/*
 * Backend stand-in: its whole state, in memory. Accounts, and named tables of records that the parts write and read
 * (one store for data that several parts read: accounts, friends, a user's items), stored files, and the server-owned
 * content of data.json, read again at each reset.
 */
package backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Store {

	/** Base URLs handed to a signed-in user: the app builds its calls on them. */
	public static final String BLOG = "http://www.app-host.example/", PIX = "http://www.media-site.example/",
			TONE = "http://www.media-site.example/", VIDEO = "http://www.media-site.example/";

	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private JSONObject data = new JSONObject();
	/** Ids count on across resets, so that the app's caches never meet an id again. */
	private int lastId = 1000;

	synchronized void clear() {
		tables.clear();
		files.clear();
		try {
			File file = new File(System.getProperty("backend.data", "stubs/backend/data.json"));
			data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			for (Iterator<String> keys = data.keys(); keys.hasNext();) {
				String key = keys.next();
				JSONArray rows = data.optJSONArray(key);
				for (int i = 0; rows != null && i < rows.length(); i++)
					table(key).add(new JSONObject(rows.getJSONObject(i).toString()));
			}
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in: data.json", e);
		}
	}

	/** The records of a table, made empty on first use. */
	public synchronized List<JSONObject> table(String name) {
		List<JSONObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** Server-owned content of data.json under its top-level key. */
	public JSONObject data(String key) {
		return data.optJSONObject(key);
	}

	/** A new record id, counting up. */
	public synchronized String nextId() {
		return String.valueOf(++lastId);
	}

	/** The records of a table whose field has the value. */
	public List<JSONObject> where(String table, String field, String value) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject row : table(table))
			if (value.equals(row.optString(field)))
				found.add(row);
		return found;
	}

	/** The first record of a table whose field has the value, or null. */
	public JSONObject find(String table, String field, String value) {
		List<JSONObject> found = where(table, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Adds a record with a new "id" and the time it was made ("time", seconds) to a table. */
	public JSONObject add(String table, JSONObject row) {
		try {
			if (!row.has("id"))
				row.put("id", nextId());
			if (!row.has("time"))
				row.put("time", now());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		table(table).add(row);
		return row;
	}

	/** A number sent as text, or the given value where it is none. */
	public static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * A new account ("accounts": uid, n, email, phone, passwd, h and the base URLs); null where the email or the
	 * name is taken.
	 */
	public JSONObject createAccount(String name, String email, String phone, String password) throws JSONException {
		if ((email.length() > 0 && find("accounts", "email", email) != null) || find("accounts", "n", name) != null)
			return null;
		JSONObject account = new JSONObject();
		// a user id is ten characters (TalkWebApi.makeThreadId, SnapSend*) and not a number: a numeric talk id is a
		// group's (TalkInboxAdapter)
		account.put("uid", "u" + String.format("%09d", Long.parseLong(nextId())));
		account.put("n", name);
		account.put("email", email);
		account.put("phone", phone);
		account.put("passwd", password);
		account.put("h", UUID.randomUUID().toString().replace("-", ""));
		account.put("blog", BLOG);
		account.put("pix", PIX);
		account.put("tone", TONE);
		account.put("video", VIDEO);
		account.put("confirmed", "0");
		return add("accounts", account);
	}

	/** The account a cookie's sdir and h belong to, or null. */
	public JSONObject session(String sdir, String hash) {
		if (sdir == null || hash == null)
			return null;
		JSONObject account = find("accounts", "uid", sdir);
		return account != null && hash.equals(account.optString("h")) ? account : null;
	}

	/** The reply fields that the app saves for a signed-in account (sdir, h, n, blog, tone, pix, video ...). */
	public static JSONObject loginReply(JSONObject account) throws JSONException {
		JSONObject reply = new JSONObject();
		reply.put("status", "OK");
		reply.put("sdir", account.getString("uid"));
		reply.put("uid", account.getString("uid"));
		for (String key : new String[] { "h", "n", "email", "phone", "blog", "pix", "tone", "video", "confirmed" })
			reply.put(key, account.optString(key));
		reply.put("myblog", BLOG + "iui/wblog.php?uid=" + account.getString("uid") + "&");
		reply.put("emppwd", account.optString("passwd").isEmpty() ? "1" : "0");
		return reply;
	}

	/** Keeps an uploaded file; it is served back at the path. */
	public synchronized void putFile(String path, byte[] content) {
		files.put(path, content);
	}

	synchronized byte[] file(String path) {
		return files.get(path);
	}
}
