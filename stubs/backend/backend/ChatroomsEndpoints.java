/*
 * Backend stand-in, chatrooms part: public chat rooms (data.json "chatRooms": id, nm, sv, ln) and each user's
 * private room (key: the owner's uid, open to others while the owner is in it). Chats of a room in "roomChats", the
 * users in a room in "roomChatters" (a fetch puts a signed-in user in, leaving takes them out); photo chats uploaded
 * to the room are stored files.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ChatroomsEndpoints implements Endpoints.Part {

	public void register(Endpoints table) {
		table.put("/api/fetchRoomList.php", this::rooms);
		table.put("/api/fetchChats.php", this::chats);
		table.put("/api/fetchChatters.php", this::chatters);
		table.put("/api/postChat.php", this::post);
		table.put("/api/closeRoom.php", this::close);
		table.put("media.example/api/uploadPicMessage.php", this::photo);
	}

	private static JSONObject status(String sts) throws Exception {
		return new JSONObject().put("sts", sts);
	}

	/** The users in a room. */
	private static List<JSONObject> present(Store store, String rid) {
		return store.where("roomChatters", "rid", rid);
	}

	private static boolean isIn(Store store, String rid, String uid) {
		for (JSONObject row : present(store, rid))
			if (uid.equals(row.optString("us")))
				return true;
		return false;
	}

	/** Whether a room is open to the user: a listed room, or a private room its owner is in (or the owner). */
	private static boolean open(Store store, String rid, String uid) {
		if (store.find("chatRooms", "id", rid) != null)
			return true;
		return store.find("accounts", "uid", rid) != null && (rid.equals(uid) || isIn(store, rid, rid));
	}

	/** The rooms with the number of users in each (ct), at most lmt. */
	private Object rooms(Request request) throws Exception {
		Store store = request.store();
		int limit = 50;
		try {
			limit = Integer.parseInt(request.param("lmt"));
		} catch (NumberFormatException e) {
		}
		JSONArray rooms = new JSONArray();
		for (JSONObject room : store.table("chatRooms")) {
			if (rooms.length() >= limit)
				break;
			JSONObject row = new JSONObject(room.toString());
			row.put("ct", String.valueOf(present(store, room.optString("id")).size()));
			rooms.put(row);
		}
		return status("OK").put("num", String.valueOf(rooms.length())).put("rooms", rooms);
	}

	/** A chat as the room reads it: id, us, tx, tm, tp, lv and the sender's nk, lg, sx, ag. */
	private static JSONObject chat(Store store, JSONObject row, String me) throws Exception {
		JSONObject chat = new JSONObject(row.toString());
		chat.remove("rid");
		chat.remove("time");
		JSONObject account = store.find("accounts", "uid", row.optString("us"));
		chat.put("tm", new SimpleDateFormat("HH:mm").format(new Date(row.optLong("time") * 1000)));
		chat.put("lv", row.optString("us").equals(me) ? 1 : 0);
		if (account != null) {
			chat.put("nk", account.optString("n"));
			chat.put("lg", "http://www.media-site.example/img/8a9bb0.png?i=" + row.optString("us"));
			chat.put("sx", account.optString("sx"));
			chat.put("ag", account.optString("ag"));
		}
		return chat;
	}

	/**
	 * The room's chats after the key lk (else the newest), at most lmt, for a tag if one is sent. A signed-in user
	 * who fetches is in the room; the first time a join row says so. A room that is not open is CLOSED.
	 */
	private Object chats(Request request) throws Exception {
		Store store = request.store();
		String rid = request.param("rid"), me = request.uid();
		if (!open(store, rid, me))
			return status("CLOSED");
		if (!me.isEmpty() && !isIn(store, rid, me)) {
			store.add("roomChatters", new JSONObject().put("rid", rid).put("us", me));
			store.add("roomChats", new JSONObject().put("rid", rid).put("us", me).put("tp", 1)
					.put("tx", request.account.optString("n") + " has joined the room."));
		}
		long after = -1;
		try {
			after = Long.parseLong(request.param("lk"));
		} catch (NumberFormatException e) {
		}
		int limit = 30;
		try {
			limit = Integer.parseInt(request.param("lmt"));
		} catch (NumberFormatException e) {
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : store.where("roomChats", "rid", rid))
			if (row.optLong("id") > after && (request.param("tag").isEmpty() || row.optString("tx").contains(request.param("tag"))))
				rows.add(row);
		JSONArray chats = new JSONArray();
		for (JSONObject row : rows.subList(Math.max(0, rows.size() - limit), rows.size()))
			chats.put(chat(store, row, me));
		JSONObject reply = status("OK").put("chats", chats);
		JSONObject owner = store.find("accounts", "uid", rid);
		if (owner != null)
			reply.put("unm", owner.optString("n"));
		return reply;
	}

	/** The users in the room (us and their details) and the room's newest chat key. */
	private Object chatters(Request request) throws Exception {
		Store store = request.store();
		String rid = request.param("rid");
		if (!open(store, rid, request.uid()))
			return status("CLOSED");
		JSONArray chatters = new JSONArray();
		for (JSONObject row : present(store, rid)) {
			JSONObject account = store.find("accounts", "uid", row.optString("us"));
			if (account == null)
				continue;
			chatters.put(new JSONObject().put("us", account.optString("uid")).put("nk", account.optString("n"))
					.put("lg", "http://www.media-site.example/img/8a9bb0.png?i=" + account.optString("uid"))
					.put("sx", account.optString("sx")).put("ag", account.optString("ag")));
		}
		List<JSONObject> rows = store.where("roomChats", "rid", rid);
		String last = rows.isEmpty() ? "0" : rows.get(rows.size() - 1).optString("id");
		return status("OK").put("chatters", chatters).put("lastkey", last);
	}

	/** A text (tx, in the font and colour sent) or a reaction (tp 2, pk, to) of a signed-in user in the room. */
	private Object post(Request request) throws Exception {
		if (request.account == null)
			return status("Please login!").put("msg", "Please login to chat.");
		Store store = request.store();
		String rid = request.param("rid");
		if (!open(store, rid, request.uid()))
			return status("CLOSED").put("msg", "This room has been closed.");
		String text = request.param("tx");
		if (text.trim().isEmpty())
			return status("Empty").put("msg", "Please enter a message.");
		JSONObject row = new JSONObject().put("rid", rid).put("us", request.uid());
		if (request.param("tp").equals("2")) {
			row.put("tp", 2).put("pk", request.param("pk")).put("to", request.param("to"));
		} else {
			if (!request.param("font").isEmpty())
				text = "[size=" + request.param("font") + "]" + text + "[/size]";
			if (!request.param("color").isEmpty())
				text = "[color=" + request.param("color") + "]" + text + "[/color]";
			row.put("tp", 0);
		}
		store.add("roomChats", row.put("tx", text));
		if (!isIn(store, rid, request.uid()))
			store.add("roomChatters", new JSONObject().put("rid", rid).put("us", request.uid()));
		return status("OK");
	}

	/** The user leaves the room; the owner leaving the private room closes it (its chats go). */
	private Object close(Request request) throws Exception {
		Store store = request.store();
		String rid = request.param("rid"), me = request.uid();
		if (me.isEmpty())
			return status("Please login!");
		List<JSONObject> leaving = new ArrayList<JSONObject>();
		for (JSONObject row : present(store, rid))
			if (me.equals(row.optString("us")) || rid.equals(me))
				leaving.add(row);
		store.table("roomChatters").removeAll(leaving);
		if (rid.equals(me))
			store.table("roomChats").removeAll(store.where("roomChats", "rid", rid));
		return status("OK");
	}

	/** A photo chat (multipart: file, mid = the room, uid): the picture is stored and posted to the room. */
	private Object photo(Request request) throws Exception {
		if (request.account == null)
			return status("Please login!");
		Store store = request.store();
		String rid = request.param("mid");
		byte[] file = request.files.get("file");
		if (file == null || file.length == 0)
			return status("No picture was sent.");
		if (!open(store, rid, request.uid()))
			return status("This room has been closed.");
		String path = "/chat/" + store.nextId() + ".jpg";
		store.putFile(path, file);
		store.add("roomChats", new JSONObject().put("rid", rid).put("us", request.uid()).put("tp", 0).put("tx", "")
				.put("at", "http://www.media-site.example" + path));
		return status("OK");
	}
}
