/*
 * Backend stand-in, chatrooms part: public chat rooms (data.json "chatRooms": id, nm, sv?, ln?), the user's own
 * private room (its key is the owner's uid), who is in each room ("chatters": room, uid) and what is said there
 * ("chats": room, from, tx, tp, pk, to, at, vd, vc, vl, time).
 */
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ChatroomsEndpoints implements Endpoints.Part {

	private static final String MEDIA = "http://www.media-site.example";

	public void register(Endpoints table) {
		table.put("/api/fetchRoomList.php", this::roomList);
		table.put("/api/fetchChats.php", this::chats);
		table.put("/api/fetchChatters.php", this::chatters);
		table.put("/api/postChat.php", this::postChat);
		table.put("/api/closeRoom.php", this::closeRoom);
		table.put("media.example/api/uploadPicMessage.php", this::uploadPicture);
		table.put("voice.example/api/uploadDataFile1.php", this::uploadVoice);
	}

	private static JSONObject status(String sts) throws Exception {
		return new JSONObject().put("sts", sts);
	}

	/** The open room of a key: a public room, or the private room of a signed-in owner (opened on first entry). */
	private static JSONObject room(Request request, String key) throws Exception {
		Store store = request.store();
		JSONObject room = store.find("chatRooms", "id", key);
		if (room == null && key.length() > 0 && key.equals(request.uid())) {
			room = store.add("chatRooms", new JSONObject().put("id", key).put("owner", key)
					.put("nm", request.account.optString("n")).put("private", true));
		}
		return room == null || room.optBoolean("closed") ? null : room;
	}

	private static int count(Store store, String room) {
		return store.where("chatters", "room", room).size();
	}

	/** lmt: the public rooms with the number of chatters in each (ct); num is how many are listed. */
	private Object roomList(Request request) throws Exception {
		Store store = request.store();
		int limit = Store.number(request.param("lmt"), 50);
		JSONArray rooms = new JSONArray();
		for (JSONObject room : store.table("chatRooms")) {
			if (room.optBoolean("private") || rooms.length() >= limit)
				continue;
			JSONObject row = new JSONObject().put("id", room.getString("id")).put("nm", room.getString("nm"));
			row.put("ct", String.valueOf(count(store, room.getString("id"))));
			if (room.has("sv"))
				row.put("sv", room.getString("sv"));
			if (room.has("ln"))
				row.put("ln", room.getString("ln"));
			rooms.put(row);
		}
		return status("OK").put("num", String.valueOf(rooms.length())).put("rooms", rooms);
	}

	/**
	 * rid, lmt[, lk]: the room's newest chats (after chat lk when given), oldest first; unm is the room's name. A
	 * signed-in user not yet in the room joins it (a join row). A closed or unknown room: sts CLOSED.
	 */
	private Object chats(Request request) throws Exception {
		Store store = request.store();
		String rid = request.param("rid");
		JSONObject room = room(request, rid);
		if (room == null)
			return status("CLOSED");
		String uid = request.uid();
		if (uid.length() > 0 && !present(store, rid, uid)) {
			store.add("chatters", new JSONObject().put("room", rid).put("uid", uid));
			store.add("chats", new JSONObject().put("room", rid).put("from", uid).put("tp", 1)
					.put("tx", request.account.optString("n") + " has joined the room."));
		}
		List<JSONObject> rows = store.where("chats", "room", rid);
		long after = Store.number(request.param("lk"), 0);
		List<JSONObject> newer = new ArrayList<JSONObject>();
		for (JSONObject row : rows)
			if (Store.number(row.getString("id"), 0) > after)
				newer.add(row);
		int limit = Store.number(request.param("lmt"), 30);
		JSONArray chats = new JSONArray();
		for (int i = Math.max(0, newer.size() - limit); i < newer.size(); i++)
			chats.put(chat(store, newer.get(i), uid));
		return status("OK").put("chats", chats).put("unm", room.getString("nm"));
	}

	/** One chat as the room reads it, with its author's nickname and logo. */
	private static JSONObject chat(Store store, JSONObject row, String viewer) throws Exception {
		JSONObject chat = new JSONObject();
		for (String key : new String[] { "id", "tx", "tp", "pk", "at", "vd", "lk", "vc", "vl" })
			if (row.has(key))
				chat.put(key, row.get(key));
		String from = row.getString("from");
		chat.put("us", from);
		chat.put("tm", String.format("%tR", row.getLong("time") * 1000));
		chat.put("lv", from.equals(viewer) ? 1 : 0);
		user(store, from, chat);
		return chat;
	}

	/** A user's nickname (nk), logo (lg), sex (sx) and age (ag, years) into a reply entry. */
	private static JSONObject user(Store store, String uid, JSONObject entry) throws Exception {
		JSONObject account = store.find("accounts", "uid", uid);
		if (account != null) {
			entry.put("nk", account.optString("n"));
			entry.put("lg", MEDIA + "/img/" + String.format("%06x", (account.optString("n").hashCode() & 0xffffff)) + ".png");
			entry.put("sx", account.optString("sex"));
			entry.put("ag", PeopleEndpoints.age(account));
		}
		return entry;
	}

	private static boolean present(Store store, String rid, String uid) {
		for (JSONObject row : store.where("chatters", "room", rid))
			if (uid.equals(row.optString("uid")))
				return true;
		return false;
	}

	/** rid: who is in the room (us and their details) and the key of its newest chat; false for no open room. */
	private Object chatters(Request request) throws Exception {
		Store store = request.store();
		String rid = request.param("rid");
		if (room(request, rid) == null)
			return "false";
		JSONArray chatters = new JSONArray();
		for (JSONObject row : store.where("chatters", "room", rid))
			chatters.put(user(store, row.getString("uid"), new JSONObject().put("us", row.getString("uid"))));
		List<JSONObject> rows = store.where("chats", "room", rid);
		String last = rows.isEmpty() ? "" : rows.get(rows.size() - 1).getString("id");
		return status("OK").put("chatters", chatters).put("lastkey", last);
	}

	/**
	 * rid, tx[, font, color] a text, or tp 2 with pk (reaction code) and to (user): a new chat of a member. The text
	 * is kept with the [color=X][size=N] markup the rows read; the default colour (Black) and size (14) need none.
	 */
	private Object postChat(Request request) throws Exception {
		Store store = request.store();
		if (request.account == null)
			return status("ERR").put("msg", "You are not signed in.");
		String rid = request.param("rid");
		if (room(request, rid) == null)
			return status("CLOSED").put("msg", "This room has been closed.");
		String text = request.param("tx");
		JSONObject chat = new JSONObject().put("room", rid).put("from", request.uid());
		if (request.param("tp").equals("2")) {
			chat.put("tp", 2).put("pk", request.param("pk")).put("to", request.param("to"));
		} else {
			String size = request.param("font");
			if (size.length() > 0 && !size.equals("14"))
				text = "[size=" + size + "]" + text + "[/size]";
			if (request.param("color").length() > 0)
				text = "[color=" + request.param("color") + "]" + text + "[/color]";
		}
		store.add("chats", chat.put("tx", text));
		return status("OK");
	}

	/** rid: the caller leaves the room; the owner of a private room closes it. */
	private Object closeRoom(Request request) throws Exception {
		Store store = request.store();
		String rid = request.param("rid"), uid = request.uid();
		JSONObject room = store.find("chatRooms", "id", rid);
		boolean left = false;
		for (JSONObject row : store.where("chatters", "room", rid))
			if (uid.length() > 0 && uid.equals(row.optString("uid")))
				left = store.table("chatters").remove(row);
		if (room != null && uid.length() > 0 && uid.equals(room.optString("owner"))) {
			room.put("closed", true);
			store.table("chatters").removeAll(store.where("chatters", "room", rid));
			left = true;
		}
		return status(left ? "OK" : "ERR");
	}

	/** file (upload.jpg), uid, mid (room key): a member's picture posted to the room as an attachment row. */
	private Object uploadPicture(Request request) throws Exception {
		Store store = request.store();
		byte[] file = request.files.get("file");
		if (request.account == null || !request.param("uid").equals(request.uid()))
			return status("ERR").put("msg", "You are not signed in.");
		if (file == null || room(request, request.param("mid")) == null)
			return status("ERR").put("msg", "The photo could not be sent.");
		String path = "/chat/" + store.nextId() + ".jpg";
		store.putFile(path, file);
		store.add("chats", new JSONObject().put("room", request.param("mid")).put("from", request.uid()).put("tx", "")
				.put("at", MEDIA + path));
		return status("OK");
	}

	/**
	 * t=chat, k (room key), file: a member's voice message (38-byte speex frames, 20 ms each; a second at least, as
	 * the app sends none shorter) posted to the room as a voice row (vc its link, vl its length); item is the new
	 * chat's id.
	 */
	private Object uploadVoice(Request request) throws Exception {
		Store store = request.store();
		byte[] file = request.files.get("file");
		if (request.account == null)
			return status("ERR");
		if (request.param("t").equals("talk"))
			return TalkEndpoints.voice(request);
		if (!request.param("t").equals("chat") || file == null || file.length < 50 * 38
				|| room(request, request.param("k")) == null)
			return status("ERR");
		String path = "/voice/" + store.nextId() + ".dat";
		store.putFile(path, file);
		long seconds = Math.max(1, file.length / 38 / 50);
		JSONObject chat = store.add("chats", new JSONObject().put("room", request.param("k")).put("from", request.uid())
				.put("tx", "").put("vc", MEDIA + path).put("vl", seconds + "\" voice"));
		return status("OK").put("item", Integer.parseInt(chat.getString("id")));
	}

}
