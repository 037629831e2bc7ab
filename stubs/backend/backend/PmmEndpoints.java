/*
 * Backend stand-in, pmm part: picture messages (an item of a user's sent to friends: "pmm" rows from, to, item, note,
 * read), the PMM inbox with its hidden senders ("pmmHidden": uid, enemy, name), SMS links of composed messages
 * ("smsLinks") and photo chat ("snaps": from, to, file, mark, opened).
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class PmmEndpoints implements Endpoints.Part {

	public void register(Endpoints table) {
		table.put("/api/fetchPMMList.php", this::inbox);
		table.put("/api/pmmApi.php", this::legacyInbox);
		table.put("/iui/deletePMMs.php", this::deletePmms);
		table.put("/api/sendPMMApi.php", this::sendPmm);
		table.put("/iui/sendSMSplus.php", this::smsLink);
		table.put("/api/fetchSnapMsg.php", this::snaps);
		table.put("/snappic.php", this::snapPicture);
		table.put("/api/fetchSnapSendList.php", this::snapFriends);
		table.put("/api/pchatsearch.php", this::snapSearch);
		table.put("/api/uploadPicMessage.php", this::sendSnap);
	}

	private static JSONObject refusal() throws Exception {
		return new JSONObject().put("sts", "Please sign in.");
	}


	private static String when(long seconds) {
		return new SimpleDateFormat("MMM d, yyyy HH:mm", Locale.US).format(new Date(seconds * 1000));
	}

	/** A base URL without its last "/": the photo chat screens add "/logo.php" to it. */
	private static String host(String base) {
		return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
	}

	private static JSONObject account(Store store, String uid) {
		JSONObject account = store.find("accounts", "uid", uid);
		return account != null ? account : new JSONObject();
	}

	/** The PMMs sent to the user from senders not hidden, newest first. */
	private static List<JSONObject> received(Store store, String uid) {
		List<String> hidden = new ArrayList<String>();
		for (JSONObject row : store.where("pmmHidden", "uid", uid))
			hidden.add(row.optString("enemy"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : store.where("pmm", "to", uid))
			if (!hidden.contains(row.optString("from")))
				rows.add(row);
		Collections.reverse(rows);
		return rows;
	}

	/**
	 * The inbox (stt, lmt) after an action: hide (enemy, name) or unhide (enemy) a sender, or clear_inbox. sts, num,
	 * flw (new), hidelist [{name, enemy}] and album: one entry per message, its item's fields (id, type, uid, unm, pix,
	 * file, blog, thumb_url, file_url, nm, cmtcnt, cmts, lkscnt, lbm) with the sender's (muid, munm, mpix, mblog),
	 * msg and tm. Listed messages are read.
	 */
	private Object inbox(Request request) throws Exception {
		if (request.account == null)
			return refusal();
		Store store = request.store();
		String uid = request.uid(), action = request.param("action");
		if (action.equals("hide") && store.where("pmmHidden", "uid", uid).stream()
				.noneMatch(row -> row.optString("enemy").equals(request.param("enemy"))))
			store.add("pmmHidden", new JSONObject().put("uid", uid).put("enemy", request.param("enemy")).put("name",
					request.param("name")));
		if (action.equals("unhide"))
			store.table("pmmHidden").removeIf(row -> row.optString("uid").equals(uid)
					&& row.optString("enemy").equals(request.param("enemy")));
		if (action.equals("clear_inbox"))
			store.table("pmm").removeIf(row -> row.optString("to").equals(uid));
		List<JSONObject> rows = received(store, uid);
		int unread = 0;
		for (JSONObject row : rows)
			if (!row.optBoolean("read"))
				unread++;
		int start = Store.number(request.param("stt"), 0), limit = Store.number(request.param("lmt"), 20);
		JSONArray album = new JSONArray();
		for (int i = start; i < rows.size() && i < start + limit; i++) {
			JSONObject row = rows.get(i);
			JSONObject entry = itemEntry(store, store.find("items", "id", row.optString("item")), uid);
			if (entry == null)
				continue;
			JSONObject sender = account(store, row.optString("from"));
			entry.put("muid", sender.optString("uid")).put("munm", sender.optString("n"));
			entry.put("mpix", sender.optString("pix")).put("mblog", sender.optString("blog"));
			entry.put("msg", row.optString("note")).put("share", "0").put("pre", "");
			entry.put("tm", when(row.optLong("time")));
			album.put(entry);
			row.put("read", true);
		}
		JSONArray hidelist = new JSONArray();
		for (JSONObject row : store.where("pmmHidden", "uid", uid))
			hidelist.put(new JSONObject().put("name", row.optString("name")).put("enemy", row.optString("enemy")));
		return new JSONObject().put("sts", "OK").put("num", rows.size()).put("flw", unread).put("pg", 0)
				.put("hidelist", hidelist).put("album", album);
	}

	/** An item as the picture lists show it, with its comments and likes as seen by the viewer; null if gone. */
	static JSONObject itemEntry(Store store, JSONObject item, String viewer) throws Exception {
		if (item == null)
			return null;
		JSONObject owner = account(store, item.optString("uid"));
		String pix = owner.optString("pix", Store.PIX), file = item.optString("file");
		JSONObject entry = new JSONObject();
		entry.put("id", item.getString("id")).put("type", item.optString("type"));
		entry.put("uid", item.optString("uid")).put("unm", owner.optString("n"));
		entry.put("pix", pix).put("blog", owner.optString("blog")).put("file", file);
		entry.put("nm", item.optString("name"));
		entry.put("thumb_url", "http://www.media-site.example/img/" + item.optString("thm", "88aacc") + ".png");
		entry.put("file_url", pix + file);
		List<JSONObject> comments = store.where("comments", "item", item.getString("id"));
		JSONArray cmts = new JSONArray();
		for (int i = Math.max(0, comments.size() - 5); i < comments.size(); i++)
			cmts.put(new JSONObject().put("unm", account(store, comments.get(i).optString("from")).optString("n"))
					.put("txt", comments.get(i).optString("text")));
		entry.put("cmtcnt", comments.size()).put("cmts", cmts);
		List<JSONObject> likes = store.where("likes", "item", item.getString("id"));
		boolean liked = false;
		for (JSONObject like : likes)
			liked |= like.optString("from").equals(viewer);
		entry.put("lkscnt", likes.size()).put("lbm", liked ? 1 : 0);
		return entry;
	}

	/**
	 * The older inbox of uid (stt, lmt): num and list [{mms_id, item_type, file_type, item_id, uid, url, item_url,
	 * thumb_url, file, file_url, time, item_name, mms_name, caption, note, blog_url}].
	 */
	private Object legacyInbox(Request request) throws Exception {
		if (request.account == null)
			return refusal();
		Store store = request.store();
		List<JSONObject> rows = new ArrayList<JSONObject>(store.where("pmm", "to", request.uid()));
		Collections.reverse(rows);
		int start = Store.number(request.param("stt"), 0), limit = Store.number(request.param("lmt"), 20);
		JSONArray list = new JSONArray();
		for (int i = start; i < rows.size() && i < start + limit; i++) {
			JSONObject row = rows.get(i);
			JSONObject item = store.find("items", "id", row.optString("item"));
			if (item == null)
				continue;
			JSONObject entry = itemEntry(store, item, request.uid()), sender = account(store, row.optString("from"));
			String file = item.optString("file");
			int dot = file.lastIndexOf('.');
			JSONObject pmm = new JSONObject();
			pmm.put("mms_id", row.getString("id")).put("item_type", item.optString("type"));
			pmm.put("file_type", dot > 0 ? file.substring(dot + 1).toUpperCase(Locale.US) : "");
			pmm.put("item_id", item.getString("id")).put("uid", item.optString("uid"));
			pmm.put("url", entry.getString("file_url")).put("file", file).put("file_url", entry.getString("file_url"));
			pmm.put("item_url", entry.getString("blog") + "iui/wItem.php?item=" + item.getString("id") + "&uid="
					+ item.optString("uid"));
			pmm.put("thumb_url", entry.getString("thumb_url")).put("time", when(row.optLong("time")));
			pmm.put("item_name", item.optString("name")).put("mms_name", sender.optString("n"));
			pmm.put("caption", item.optString("name")).put("note", row.optString("note"));
			pmm.put("blog_url", entry.getString("blog"));
			list.put(pmm);
			row.put("read", true);
		}
		return new JSONObject().put("sts", "OK").put("num", String.valueOf(rows.size())).put("list", list);
	}

	/** list: ids of the signed-in user's PMMs to delete; "OK". */
	private Object deletePmms(Request request) throws Exception {
		if (request.account == null)
			return "Please sign in.";
		List<String> ids = java.util.Arrays.asList(request.param("list").split(","));
		for (Iterator<JSONObject> rows = request.store().table("pmm").iterator(); rows.hasNext();) {
			JSONObject row = rows.next();
			if (row.optString("to").equals(request.uid()) && ids.contains(row.optString("id")))
				rows.remove();
		}
		return "OK";
	}

	/** post=1, uid: the friends' ids, item, note: one PMM of the item to each; "OK <n>", or why not. */
	private Object sendPmm(Request request) throws Exception {
		if (request.account == null)
			return "Please sign in.";
		Store store = request.store();
		if (store.find("items", "id", request.param("item")) == null)
			return "This item is no longer available.";
		int sent = 0;
		for (String to : request.param("uid").split(",")) {
			if (to.trim().isEmpty() || store.find("accounts", "uid", to.trim()) == null)
				continue;
			store.add("pmm", new JSONObject().put("from", request.uid()).put("to", to.trim())
					.put("item", request.param("item")).put("note", request.param("note")).put("read", false));
			sent++;
		}
		return sent == 0 ? "Please select friends." : "OK " + sent;
	}

	/** txt, phone, un, pid, tid, vid, poke: the message kept under a new link id; status OK, sms: the id. */
	private Object smsLink(Request request) throws Exception {
		JSONObject row = new JSONObject();
		for (String field : new String[] { "txt", "phone", "un", "pid", "tid", "vid", "poke" })
			row.put(field, request.param(field));
		row.put("from", request.uid());
		return new JSONObject().put("status", "OK").put("sms", request.store().add("smsLinks", row).getString("id"));
	}

	/**
	 * The signed-in user's photo chats, newest first (stt, lmt): ttl, num, new (unopened to the user) and lst
	 * [{mid, uid, unm, pix, blog (the other's), snd ("1" sent by the user), mark (seconds to view, 0 once opened), info}].
	 */
	private Object snaps(Request request) throws Exception {
		if (request.account == null)
			return refusal();
		return snapList(request, null);
	}

	private static JSONObject snapList(Request request, String message) throws Exception {
		Store store = request.store();
		String uid = request.uid();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		int unopened = 0;
		for (JSONObject row : store.table("snaps"))
			if (row.optString("to").equals(uid) || row.optString("from").equals(uid)) {
				rows.add(row);
				if (row.optString("to").equals(uid) && !row.optBoolean("opened"))
					unopened++;
			}
		Collections.reverse(rows);
		int start = Store.number(request.param("stt"), 0), limit = Store.number(request.param("lmt"), 50);
		JSONArray list = new JSONArray();
		for (int i = start; i < rows.size() && i < start + limit; i++) {
			JSONObject row = rows.get(i);
			boolean sent = row.optString("from").equals(uid);
			JSONObject other = account(store, row.optString(sent ? "to" : "from"));
			list.put(new JSONObject().put("mid", row.getString("id")).put("uid", other.optString("uid"))
					.put("unm", other.optString("n")).put("pix", host(other.optString("pix")))
					.put("blog", other.optString("blog")).put("snd", sent ? "1" : "0")
					.put("mark", row.optBoolean("opened") ? 0 : row.optInt("mark"))
					.put("info", when(row.optLong("time"))));
		}
		JSONObject reply = new JSONObject().put("sts", "OK").put("ttl", "Photo Chat").put("num", String.valueOf(rows.size()))
				.put("new", String.valueOf(unopened)).put("lst", list);
		return message == null ? reply : reply.put("msg", message);
	}

	/** d, h: the session; mid: a photo chat sent to that user; its picture, opened from now on. */
	private Object snapPicture(Request request) throws Exception {
		JSONObject account = request.store().session(request.param("d"), request.param("h"));
		JSONObject snap = request.store().find("snaps", "id", request.param("mid"));
		if (account == null || snap == null || !snap.optString("to").equals(account.optString("uid")))
			return null;
		snap.put("opened", true);
		return request.store().file(snap.optString("file"));
	}

	/** uid's friends to send a photo chat to (no session comes here; key female|male keeps one sex; stt, lmt): frnds [{uid, unm, pix, blog}]. */
	private Object snapFriends(Request request) throws Exception {
		String sex = request.param("key").equals("female") ? "F" : request.param("key").equals("male") ? "M" : "";
		List<JSONObject> people = new ArrayList<JSONObject>();
		for (String fid : PeopleEndpoints.friendIds(request.store(), request.param("uid"))) {
			JSONObject friend = request.store().find("accounts", "uid", fid);
			if (friend != null && (sex.isEmpty() || sex.equals(friend.optString("sex"))))
				people.add(friend);
		}
		return people(request, people);
	}

	/** Members whose name holds key. */
	private Object snapSearch(Request request) throws Exception {
		String key = request.param("key").trim().toLowerCase(Locale.US);
		List<JSONObject> people = new ArrayList<JSONObject>();
		for (JSONObject account : request.store().table("accounts"))
			if (!key.isEmpty() && !account.optString("uid").equals(request.param("uid")) && account.optString("n").toLowerCase(Locale.US).contains(key))
				people.add(account);
		return people(request, people);
	}

	private static JSONObject people(Request request, List<JSONObject> people) throws Exception {
		int start = Store.number(request.param("stt"), 0), limit = Store.number(request.param("lmt"), 50);
		JSONArray frnds = new JSONArray();
		for (int i = start; i < people.size() && i < start + limit; i++) {
			JSONObject account = people.get(i);
			frnds.put(new JSONObject().put("uid", account.getString("uid")).put("unm", account.optString("n"))
					.put("pix", host(account.optString("pix"))).put("blog", account.optString("blog")));
		}
		return new JSONObject().put("sts", "OK").put("num", String.valueOf(people.size())).put("frnds", frnds);
	}

	/** file: the picture; uid: the friends' ids; mark: seconds to view. One photo chat each; the list, msg saying so. */
	private Object sendSnap(Request request) throws Exception {
		if (request.account == null)
			return refusal();
		Store store = request.store();
		byte[] picture = request.files.get("file");
		if (picture == null || picture.length == 0)
			return snapList(request, "No picture was received.");
		String path = "/snaps/" + store.nextId() + ".jpg";
		store.putFile(path, picture);
		int sent = 0;
		for (String to : request.param("uid").split(",")) {
			if (store.find("accounts", "uid", to.trim()) == null)
				continue;
			store.add("snaps", new JSONObject().put("from", request.uid()).put("to", to.trim()).put("file", path)
					.put("mark", Store.number(request.param("mark"), 9)).put("opened", false));
			sent++;
		}
		return snapList(request, sent == 1 ? "Your photo has been sent." : "Your photo has been sent to " + sent + " people.");
	}
}
