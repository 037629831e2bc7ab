/*
 * Backend stand-in, core part: the home screen's session check, version record, badge counts and sign-out, the
 * fonts list, the devices registered for push with their notification settings, the released package of the version
 * record, and the API helpers' talk status, talk sending, thread deletion, item reports and follows.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

final class CoreEndpoints implements Endpoints.Part {

	public void register(Endpoints table) {
		table.put("/iui/checkAppLogin.php", this::checkAppLogin);
		table.put("/iui/getAppVersion.php", this::appVersion);
		table.put("/api/getnotifycntApp.php", this::notifyCount);
		table.put("/api/signOutApp.php", this::signOut);
		table.put("/api/fetchFonts.php", this::fetchFonts);
		table.put("/api/GCMFFMRegister.php", this::pushRegister);
		table.put("/api/GCMFFMReceivedByPoster.php", this::pushReceipt);
		table.put(releasePath(), this::releasePackage);
		table.put("/blog/deleteThreadApp.php", this::deleteThread);
		table.put("/api/reportItemApp.php", this::reportItem);
		table.put("/api/followuserApp.php", this::followUser);
		table.put("/iui/wprofEditAppCrypt.php", this::profileEdit);
	}

	/** action "picChat": who may send the signed-in user photo chats (picChat Public, Friend or No). */
	private Object profileEdit(Request request) throws Exception {
		if (request.account == null)
			return new JSONObject().put("status", "Not signed in.");
		if (!request.param("action").equals("picChat"))
			return new JSONObject().put("status", "Unknown action.");
		String picChat = request.param("picChat");
		if (!picChat.equals("Public") && !picChat.equals("Friend") && !picChat.equals("No"))
			return new JSONObject().put("status", "Unknown setting.");
		request.account.put("picChat", picChat);
		return new JSONObject().put("status", "OK").put("picChat", picChat);
	}

	/** Deletes the signed-in user's one-to-one talk tid (a thread id, or the other user's id). Reply: sts. */
	private Object deleteThread(Request request) throws Exception {
		JSONObject reply = new JSONObject();
		if (request.account == null)
			return reply.put("sts", "Please login!");
		Store store = request.store();
		String me = request.uid(), tid = request.param("tid");
		if (tid.length() == me.length())
			tid = TalkEndpoints.pairId(me, tid);
		java.util.List<JSONObject> rows = store.where("talk", "tid", tid);
		if ((!tid.startsWith(me) && !tid.endsWith(me)) || rows.isEmpty())
			return reply.put("sts", "This talk does not exist.");
		store.table("talk").removeAll(rows);
		return reply.put("sts", "OK");
	}

	/** Flags an item (item, uid of its owner) for review, once per user, in "reports". Reply: sts. */
	private Object reportItem(Request request) throws Exception {
		JSONObject reply = new JSONObject();
		if (request.account == null)
			return reply.put("sts", "Please login!");
		Store store = request.store();
		for (JSONObject report : store.where("reports", "item", request.param("item")))
			if (report.optString("from").equals(request.uid()))
				return reply.put("sts", "You already reported.");
		store.add("reports", new JSONObject().put("item", request.param("item")).put("to", request.param("uid"))
				.put("from", request.uid()));
		return reply.put("sts", "OK");
	}

	/** act follow or unfollow of uid by the signed-in user (the "follows" table). Reply: sts. */
	private Object followUser(Request request) throws Exception {
		JSONObject reply = new JSONObject();
		if (request.account == null)
			return reply.put("sts", "Please login!");
		Store store = request.store();
		String me = request.uid(), uid = request.param("uid");
		if (store.find("accounts", "uid", uid) == null || uid.equals(me))
			return reply.put("sts", "No such user.");
		JSONObject follow = null;
		for (JSONObject row : store.where("follows", "from", me))
			if (row.optString("to").equals(uid))
				follow = row;
		if (request.param("act").equals("follow") && follow == null)
			store.add("follows", new JSONObject().put("from", me).put("to", uid));
		else if (request.param("act").equals("unfollow") && follow != null)
			store.table("follows").remove(follow);
		return reply.put("sts", "OK");
	}

	/** Host and path of the released package that data.json's version record links ("size"). */
	private static String releasePath() {
		try {
			File data = new File(System.getProperty("backend.data", "stubs/backend/data.json"));
			JSONObject record = new JSONObject(new String(Files.readAllBytes(data.toPath()), "UTF-8"));
			URL url = new URL(record.getJSONObject("appVersion").getString("size"));
			return url.getHost() + url.getPath();
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in: data.json appVersion", e);
		}
	}

	/** The released package: an archive whose "version" entry names the version record's release. */
	private Object releasePackage(Request request) throws Exception {
		JSONObject record = request.store().data("appVersion");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("version"));
		zip.write((record.getString("releasedVerName") + " " + record.getString("releasedVerCode")).getBytes("UTF-8"));
		zip.close();
		return bytes.toByteArray();
	}

	/**
	 * A receipt for a push message the device got (msg_type, msg_id, poster_id, receiver_id, user_id), kept in
	 * "pushReceipts". Reply: status, msg_type.
	 */
	private Object pushReceipt(Request request) throws Exception {
		JSONObject receipt = new JSONObject();
		for (String field : new String[] { "msg_type", "msg_id", "poster_id", "receiver_id", "user_id" })
			receipt.put(field, request.param(field));
		request.store().add("pushReceipts", receipt);
		return new JSONObject().put("status", "OK").put("msg_type", request.param("msg_type"));
	}

	/** The notification settings a device's record keeps ("1" or "0"), as the app sends them. */
	private static final String[] NOTIF_FIELDS = { "talk_notif", "talk_popup", "pm_notif", "pmm_notif", "like_notif",
			"friend_notif", "visitor_notif", "notif_sound", "notif_vibrate", "pic_chat_notif" };

	/**
	 * The fonts of data.json "fonts" (names of files in its "dir" that the machine has): sts OK and the names in
	 * data[]; each font is then served at /images/fonts/<name>.ttf.
	 */
	private Object fetchFonts(Request request) throws Exception {
		Store store = request.store();
		JSONObject fonts = store.data("fonts");
		JSONArray names = fonts.getJSONArray("names"), served = new JSONArray();
		for (int i = 0; i < names.length(); i++) {
			File file = new File(fonts.getString("dir"), names.getString(i) + ".ttf");
			if (!file.canRead())
				continue;
			store.putFile("/images/fonts/" + file.getName(), Files.readAllBytes(file.toPath()));
			served.put(names.getString(i));
		}
		return new JSONObject().put("sts", "OK").put("data", served);
	}

	/**
	 * act_type "register" with reg_id: records the device ("pushDevices": reg_id, uid of the session, app_version);
	 * "update": the signed-in user's devices take the notification settings sent. Reply: status, act_type.
	 */
	private Object pushRegister(Request request) throws Exception {
		Store store = request.store();
		String type = request.param("act_type");
		JSONObject reply = new JSONObject().put("act_type", type);
		if (type.equals("register")) {
			if (request.param("reg_id").isEmpty())
				return reply.put("status", "No reg_id.");
			JSONObject device = store.find("pushDevices", "reg_id", request.param("reg_id"));
			if (device == null)
				device = store.add("pushDevices", new JSONObject().put("reg_id", request.param("reg_id")));
			device.put("uid", request.uid()).put("app_version", request.param("app_version"));
			return reply.put("status", "OK");
		}
		if (type.equals("update")) {
			if (request.account == null)
				return reply.put("status", "Not signed in.");
			int updated = 0;
			for (JSONObject device : store.where("pushDevices", "uid", request.uid())) {
				for (String field : NOTIF_FIELDS)
					device.put(field, request.param(field));
				updated++;
			}
			return reply.put("status", updated > 0 ? "OK" : "No device registered.");
		}
		return reply.put("status", "Unknown act_type.");
	}

	/** The Cookie session's account, or status "Not signed in.". */
	private Object checkAppLogin(Request request) throws Exception {
		if (request.account == null)
			return new JSONObject().put("status", "Not signed in.");
		return Store.loginReply(request.account);
	}

	/** The app version record of data.json. */
	private Object appVersion(Request request) {
		return request.store().data("appVersion");
	}

	/**
	 * The signed-in user's counts: unread talk, PM and PMM messages and pending friend requests (inbox), likes, friend
	 * requests, visitors and snaps since lastTime (daily notices).
	 */
	private Object notifyCount(Request request) throws Exception {
		return counts(request.store(), request.uid(), parseTime(request.param("lastTime")));
	}

	/** Ends the Cookie session: its hash is no longer taken. The reply is a guest's counts. */
	private Object signOut(Request request) throws Exception {
		if (request.account != null)
			request.account.put("h", Long.toHexString(Double.doubleToLongBits(Math.random())));
		return counts(request.store(), "", 0);
	}

	private static long parseTime(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static JSONObject counts(Store store, String uid, long since) throws Exception {
		int talk = count(store, "talk", uid, 0, true), pm = count(store, "pm", uid, 0, true);
		int pmm = count(store, "pmm", uid, 0, true), friend = count(store, "friendRequests", uid, 0, false);
		int like = count(store, "likes", uid, since, false), frq = count(store, "friendRequests", uid, since, false);
		int visitor = count(store, "visits", uid, since, false), snap = count(store, "snaps", uid, since, false);
		JSONObject reply = new JSONObject();
		reply.put("sts", "OK");
		reply.put("newtalk", String.valueOf(talk));
		reply.put("newpm", String.valueOf(pm));
		reply.put("newpmm", String.valueOf(pmm));
		reply.put("newfriend", String.valueOf(friend));
		reply.put("newtotal", String.valueOf(talk + pm + pmm + friend));
		reply.put("newlike", String.valueOf(like));
		reply.put("newfrq", String.valueOf(frq));
		reply.put("newvisitor", String.valueOf(visitor));
		reply.put("newsnap", String.valueOf(snap));
		reply.put("newnotifytotal", String.valueOf(like + frq + visitor));
		reply.put("thisTime", String.valueOf(Store.now()));
		return reply;
	}

	/** Records of a table addressed "to" the user, newer than a time, and where asked only those not "read". */
	private static int count(Store store, String table, String uid, long since, boolean unreadOnly) {
		int n = 0;
		for (JSONObject row : store.where(table, "to", uid))
			if (row.optLong("time") > since && !(unreadOnly && row.optBoolean("read")))
				n++;
		return n;
	}
}
