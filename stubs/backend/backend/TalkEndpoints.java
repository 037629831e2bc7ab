/*
 * Backend stand-in, talk part: private talk between two users (thread id: the two user ids, greater first, as
 * TalkWebApi.makeThreadId makes it) and group talks (numeric gid), their messages in the shared "talk" table (one
 * row per recipient, "mid" the message id they share), the talk list, group members, message delete and forward,
 * blocks, friend list for the picker and the talk backgrounds of data.json.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class TalkEndpoints implements Endpoints.Part {

	public void register(Endpoints table) {
		table.put("/blog/getTalkThreadsApp.php", this::threads);
		table.put("/blog/getGroupTalkThreadsApp.php", this::threads);
		table.put("/blog/getTalkApp1.php", this::messages);
		table.put("/blog/getTalkApp.php", this::messages);
		table.put("/blog/getGroupTalkApp.php", this::messages);
		table.put("/api/newTalkGroup.php", this::newGroup);
		table.put("/api/getMembers.php", this::members);
		table.put("/api/deleteGroupMember.php", this::removeMember);
		table.put("/api/deleteGroup.php", this::deleteTalk);
		table.put("/api/deleteTalkMessage.php", this::deleteMessage);
		table.put("/api/forwardTalkMessage.php", this::forward);
		table.put("/api/fetchBackgroundList.php", this::backgrounds);
		table.put("mm3.example/api/fetchFriendListFB1.php", this::friends);
		table.put("mm3.talkapp.example/api/fetchFriendListFB.php", this::friends);
		table.put("www.app-host.example/blog/deleteBan.php", this::block);
		table.put("/iui/wprofApp.php", this::profile);
		table.put("/blog/sendTalkApp.php", this::send);
		table.put("mm3.chatservice.example/api/getTalkStatus.php", this::talkStatus);
		table.put("www.cardsite.example/api/fetchChatStickers.php", this::stickers);
		table.put("voice.example/api/downloadDataFile.php", this::voiceFile);
	}

	private static JSONObject status(String sts) throws Exception {
		return new JSONObject().put("sts", sts);
	}

	/** The thread id of a talk between two users, as the app makes it. */
	static String pairId(String a, String b) {
		return a.compareTo(b) > 0 ? a + b : b + a;
	}

	private static boolean isGroup(String tid) {
		return tid.matches("\\d+");
	}

	private static List<String> members(JSONObject group) {
		return new ArrayList<String>(Arrays.asList(group.optString("members").split(",")));
	}

	/** The other user of a one-to-one thread, or null where the user is not in it. */
	private static String other(String tid, String uid) {
		if (uid.isEmpty() || tid.length() != uid.length() * 2)
			return null;
		if (tid.startsWith(uid))
			return tid.substring(uid.length());
		return tid.endsWith(uid) ? tid.substring(0, uid.length()) : null;
	}

	/** The talk group the user belongs to, or null. */
	private static JSONObject group(Store store, String gid, String uid) {
		JSONObject group = store.find("talkGroups", "gid", gid);
		return group != null && members(group).contains(uid) ? group : null;
	}

	/** The messages of a thread, one per message id, oldest first. */
	private static List<JSONObject> thread(Store store, String tid) {
		Map<String, JSONObject> byMid = new LinkedHashMap<String, JSONObject>();
		for (JSONObject row : store.where("talk", "tid", tid))
			if (!byMid.containsKey(row.optString("mid")))
				byMid.put(row.optString("mid"), row);
		List<JSONObject> list = new ArrayList<JSONObject>(byMid.values());
		Collections.sort(list, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(a.optLong("mid"), b.optLong("mid"));
			}
		});
		return list;
	}

	private static String logo(String uid) {
		return "http://www.media-site.example/img/" + colour(uid) + ".png?i=" + uid;
	}

	/** A colour of its own for each user's placeholder logo. */
	private static String colour(String uid) {
		return String.format("%06x", (uid.hashCode() * 0x9E3779B1) & 0xffffff);
	}

	private static String when(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
	}

	/** Whether the user is online (PeopleEndpoints.online: a visit within five minutes). */
	private static boolean online(Store store, String uid) throws Exception {
		JSONObject account = store.find("accounts", "uid", uid);
		return account != null && PeopleEndpoints.online(account);
	}

	private static String name(Store store, String uid) {
		JSONObject account = store.find("accounts", "uid", uid);
		return account == null ? "" : account.optString("n");
	}

	/** Stores one message of the user in a thread: a row for each recipient. */
	static JSONObject post(Store store, String tid, String from, String text, JSONObject extra) throws Exception {
		List<String> to = new ArrayList<String>();
		if (isGroup(tid)) {
			JSONObject group = store.find("talkGroups", "gid", tid);
			if (group != null)
				to.addAll(members(group));
			to.remove(from);
		} else {
			to.add(other(tid, from));
		}
		if (to.isEmpty())
			to.add("");
		String mid = store.nextId();
		JSONObject first = null;
		for (String uid : to) {
			JSONObject row = new JSONObject(extra.toString());
			row.put("mid", mid).put("tid", tid).put("from", from).put("to", uid).put("text", text).put("read", false);
			row = store.add("talk", row);
			if (first == null)
				first = row;
		}
		return first;
	}

	/**
	 * t=talk (the chat rooms' voice upload hands it here), k (a gid, or friend uids, comma-separated: the voice screen
	 * sends to several), file: a voice message (38-byte speex frames, 50 a second; a second at least) posted to each
	 * talk as a link to downloadDataFile.php, its text the length; item is the (first) message id.
	 */
	static Object voice(Request request) throws Exception {
		Store store = request.store();
		byte[] file = request.files.get("file");
		String me = request.uid();
		List<String> tids = new ArrayList<String>();
		for (String k : request.param("k").split(","))
			if (isGroup(k) ? group(store, k, me) != null : !k.equals(me) && store.find("accounts", "uid", k) != null)
				tids.add(isGroup(k) ? k : pairId(me, k));
		if (file == null || file.length < 50 * 38 || tids.isEmpty())
			return status("ERR");
		String path = "/voice/" + store.nextId() + ".dat";
		store.putFile(path, file);
		long seconds = Math.max(1, file.length / 38 / 50);
		String text = "<a href=http://voice.example/api/downloadDataFile.php?f=" + path + ">" + seconds
				+ "\" voice</a>";
		JSONObject first = null;
		for (String tid : tids) {
			JSONObject row = post(store, tid, me, text, new JSONObject().put("type", "VOICE"));
			first = first == null ? row : first;
		}
		return status("OK").put("item", Integer.parseInt(first.getString("mid")));
	}

	/** f: a voice message file stored by voice(). */
	private Object voiceFile(Request request) throws Exception {
		byte[] file = request.store().file(request.param("f"));
		return file == null ? status("ERR") : file;
	}

	/**
	 * The user's talks (getTalkThreadsApp, getGroupTalkThreadsApp): one-to-one talks that have messages and the
	 * groups the user belongs to, the most recent last, with the unread count of each and of all.
	 */
	private Object threads(Request request) throws Exception {
		if (request.account == null)
			return status("Please login!").put("newmsgcount", "0");
		Store store = request.store();
		String me = request.uid();
		List<String> tids = new ArrayList<String>();
		for (JSONObject row : store.table("talk"))
			if (!tids.contains(row.optString("tid")) && !isGroup(row.optString("tid"))
					&& (me.equals(row.optString("from")) || me.equals(row.optString("to"))))
				tids.add(row.optString("tid"));
		for (JSONObject group : store.table("talkGroups"))
			if (members(group).contains(me))
				tids.add(group.optString("gid"));
		final Map<String, Long> last = new LinkedHashMap<String, Long>();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		int unreadAll = 0;
		for (String tid : tids) {
			List<JSONObject> messages = thread(store, tid);
			int unread = 0;
			for (JSONObject row : store.where("talk", "tid", tid))
				if (me.equals(row.optString("to")) && !row.optBoolean("read"))
					unread++;
			unreadAll += unread;
			JSONObject latest = messages.isEmpty() ? null : messages.get(messages.size() - 1);
			JSONObject row = new JSONObject();
			row.put("tid", tid);
			row.put("cnt", String.valueOf(messages.size()));
			row.put("newcnt", String.valueOf(unread));
			row.put("title", latest == null ? "" : latest.optString("text"));
			long time = latest == null ? store.find("talkGroups", "gid", tid).optLong("time") : latest.optLong("time");
			row.put("upd", when(time));
			String user;
			if (isGroup(tid)) {
				JSONObject group = store.find("talkGroups", "gid", tid);
				List<String> members = members(group);
				user = group.optString("owner");
				row.put("usrnm", group.optString("name"));
				row.put("gcount", String.valueOf(members.size()));
				JSONArray logos = new JSONArray();
				for (int i = 0; i < members.size() && i < 4; i++)
					logos.put(logo(members.get(i)));
				row.put("logos", logos);
				int online = 1;
				for (String uid : members)
					online += online(store, uid) ? 1 : 0;
				row.put("status", String.valueOf(online));
			} else {
				user = other(tid, me);
				row.put("usrnm", name(store, user));
				row.put("logourl", logo(user));
				row.put("status", online(store, user) ? "2" : "1");
			}
			row.put("usrid", user);
			JSONObject account = store.find("accounts", "uid", user);
			JSONObject person = account == null ? new JSONObject() : ProfilesEndpoints.person(account);
			row.put("sx", person.optString("sx"));
			row.put("ag", person.optString("ag"));
			row.put("px", "www.media-site.example");
			row.put("lg", online(store, user) ? "1" : "0");
			row.put("bg", name(store, user));
			row.put("pc", "");
			last.put(tid, time);
			rows.add(row);
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(last.get(a.optString("tid")), last.get(b.optString("tid")));
			}
		});
		return status("OK").put("newmsgcount", String.valueOf(unreadAll)).put("talkthreads", new JSONArray(rows));
	}

	/**
	 * The messages of a talk after the "last" id (getTalkApp1, getTalkApp, getGroupTalkApp); with post=1 the text
	 * (in the font and colour sent) or the media item is stored first. What the user is sent is then read. A group
	 * the user has left or that was deleted is CLOSED.
	 */
	private Object messages(Request request) throws Exception {
		if (request.account == null)
			return status("Please login!");
		Store store = request.store();
		String me = request.uid(), tid = request.param("imtd");
		if (isGroup(tid) ? group(store, tid, me) == null : other(tid, me) == null)
			return status("CLOSED");
		if (request.param("post").equals("1")) {
			String text = request.param("txt");
			JSONObject extra = new JSONObject();
		String item = request.param("itm");
			if (!item.isEmpty()) {
				// an item of the user's uploads: a picture (t=SS), a video (itm VD_<id>) or a tone (t=RT)
				String type = item.startsWith("VD_") ? "VD" : request.param("t");
				if (type.isEmpty() && store.find("chatStickers", "name", item) != null) {
					// a talk sticker: the receiving app shows its downloaded file
					type = "GIF_ANIM";
					extra.put("iname", item);
				}
				JSONObject stored = store.find("items", "id", item.replaceFirst("^VD_", ""));
				extra.put("type", type.isEmpty() ? "TEXT" : type);
				if (!extra.has("iname"))
					extra.put("iname", request.param("iname"));
				if (type.equals("SS") || type.equals("VD")) {
					if (stored == null)
						return status("The picture or video was not uploaded.");
					String link = Store.PIX + "d/" + stored.optString("uid") + "/" + stored.optString("file");
					text = (text + " <a href=" + link + "><img src=" + link + "></a>").trim();
				} else if (type.equals("RT") && request.param("iname").isEmpty() && stored != null) {
					extra.put("iname", stored.optString("name"));
				}
			}
			if (!request.param("font").isEmpty())
				text = "[size=" + request.param("font") + "]" + text + "[/size]";
			if (!request.param("color").isEmpty())
				text = "[color=" + request.param("color") + "]" + text + "[/color]";
			if (!request.param("type").isEmpty())
				extra.put("tp", Integer.parseInt(request.param("type")));
			if (!text.trim().isEmpty() || !item.isEmpty())
				post(store, tid, me, text, extra);
		}
		long after = 0;
		try {
			after = Long.parseLong(request.param("last"));
		} catch (NumberFormatException e) {
		}
		JSONArray messages = new JSONArray();
		for (JSONObject row : thread(store, tid)) {
			if (row.optLong("mid") <= after)
				continue;
			JSONObject sender = store.find("accounts", "uid", row.optString("from"));
			JSONObject message = new JSONObject();
			message.put("id", row.optString("mid"));
			message.put("pid", row.optString("from"));
			message.put("pix", sender == null ? Store.PIX : sender.optString("pix"));
			message.put("type", row.optString("type", "TEXT"));
			message.put("tm", when(row.optLong("time")));
			message.put("profile", Store.BLOG + "iui/wblog.php?uid=" + row.optString("from"));
			message.put("name", sender == null ? "" : sender.optString("n"));
			message.put("blog", sender == null ? "" : sender.optString("blog"));
			message.put("fname", name(store, row.optString("to")));
			message.put("tp", row.optInt("tp", 0));
			message.put("iname", row.optString("iname"));
			message.put("text", row.optString("text"));
			messages.put(message);
		}
		for (JSONObject row : store.where("talk", "tid", tid))
			if (me.equals(row.optString("to")))
				row.put("read", true);
		JSONObject reply = status("OK").put("messages", messages);
		if (!isGroup(tid)) {
			String friend = other(tid, me);
			boolean isFriend = false;
			for (JSONObject row : store.where("friends", "uid", me))
				isFriend |= friend.equals(row.optString("fid"));
			reply.put("is_friend", isFriend ? "1" : "0");
		}
		return reply;
	}

	/**
	 * A new group talk of the user and the uids sent (newTalkGroup); with a gid the uids join that group, with a
	 * one-to-one tid its two users and the uids make a new group. Answers its gid and members.
	 */
	private Object newGroup(Request request) throws Exception {
		if (request.account == null)
			return status("Please login!");
		Store store = request.store();
		String me = request.uid();
		List<String> uids = new ArrayList<String>();
		for (String uid : request.param("uids").split(","))
			if (store.find("accounts", "uid", uid.trim()) != null && !uids.contains(uid.trim()))
				uids.add(uid.trim());
		JSONObject group;
		if (!request.param("gid").isEmpty()) {
			group = group(store, request.param("gid"), me);
			if (group == null)
				return status("This talk does not exist.");
		} else {
			group = store.add("talkGroups", new JSONObject().put("gid", store.nextId()).put("owner", me)
					.put("name", request.param("gname")).put("members", me));
		}
		List<String> members = members(group);
		if (!request.param("tid").isEmpty() && other(request.param("tid"), me) != null)
			uids.add(0, other(request.param("tid"), me));
		for (String uid : uids)
			if (!members.contains(uid))
				members.add(uid);
		if (members.size() < 2)
			return status("Please select friends to talk with.");
		group.put("members", join(members));
		return memberList(store, members, group.optString("name")).put("gid", group.getInt("gid"));
	}

	private static String join(List<String> list) {
		StringBuilder text = new StringBuilder();
		for (String item : list)
			text.append(text.length() == 0 ? "" : ",").append(item);
		return text.toString();
	}

	/** The members of a group (gid) or the two users of a one-to-one talk (tid), with names, logos and blogs. */
	private Object members(Request request) throws Exception {
		if (request.account == null)
			return status("Please login!");
		Store store = request.store();
		String me = request.uid();
		List<String> members;
		String title;
		if (!request.param("gid").isEmpty()) {
			JSONObject group = group(store, request.param("gid"), me);
			if (group == null)
				return status("CLOSED");
			members = members(group);
			title = group.optString("name");
		} else {
			String other = other(request.param("tid"), me);
			if (other == null)
				return status("CLOSED");
			members = new ArrayList<String>(Arrays.asList(me, other));
			title = request.param("tp");
		}
		return memberList(store, members, title);
	}

	/** The reply listing members: their uids, names, logos and blogs, and the talk's title (tp). */
	private static JSONObject memberList(Store store, List<String> members, String title) throws Exception {
		JSONArray names = new JSONArray(), logos = new JSONArray(), blogs = new JSONArray();
		for (String uid : members) {
			JSONObject account = store.find("accounts", "uid", uid);
			names.put(account == null ? "" : account.optString("n"));
			logos.put(logo(uid));
			blogs.put(account == null ? "" : account.optString("blog"));
		}
		return status("OK").put("members", new JSONArray(members)).put("names", names).put("logos", logos)
				.put("blogs", blogs).put("tp", title);
	}

	/** Takes a user out of a group talk; the reply lists the members left. */
	private Object removeMember(Request request) throws Exception {
		if (request.account == null)
			return status("Please login!");
		JSONObject group = group(request.store(), request.param("gid"), request.uid());
		if (group == null)
			return status("This talk does not exist.");
		List<String> members = members(group);
		if (!members.remove(request.param("uid")))
			return status("Not a member of this talk.");
		group.put("members", join(members));
		return memberList(request.store(), members, group.optString("name"));
	}

	/** Deletes a talk (deleteGroup): a group talk and its messages, or the messages of a one-to-one talk. */
	private Object deleteTalk(Request request) throws Exception {
		if (request.account == null)
			return status("Please login!");
		Store store = request.store();
		String tid = request.param("tid");
		if (isGroup(tid)) {
			JSONObject group = group(store, tid, request.uid());
			if (group == null)
				return status("This talk does not exist.");
			store.table("talkGroups").remove(group);
		} else if (other(tid, request.uid()) == null || store.where("talk", "tid", tid).isEmpty()) {
			return status("This talk does not exist.");
		}
		store.table("talk").removeAll(store.where("talk", "tid", tid));
		return status("OK");
	}

	/** Deletes one of the user's messages from a talk. */
	private Object deleteMessage(Request request) throws Exception {
		if (request.account == null)
			return status("Please login!");
		Store store = request.store();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : store.where("talk", "mid", request.param("message_id")))
			if (row.optString("tid").equals(request.param("from_thread_id")) && row.optString("from").equals(request.uid()))
				rows.add(row);
		if (rows.isEmpty())
			return status("You can only delete your own messages.");
		store.table("talk").removeAll(rows);
		return status("OK");
	}

	/** Posts a copy of a message the user can read in one talk to another talk of the user. */
	private Object forward(Request request) throws Exception {
		if (request.account == null)
			return status("Please login!");
		Store store = request.store();
		String me = request.uid(), target = request.param("selectedThreadID");
		JSONObject message = null;
		for (JSONObject row : store.where("talk", "mid", request.param("message_id")))
			if (row.optString("tid").equals(request.param("from_thread_id"))
					&& (me.equals(row.optString("from")) || me.equals(row.optString("to"))))
				message = row;
		if (message == null || (isGroup(target) ? group(store, target, me) == null : other(target, me) == null))
			return status("The message can't be forwarded.");
		JSONObject extra = new JSONObject();
		for (String key : new String[] { "type", "iname", "tp", "animID" })
			if (message.has(key))
				extra.put(key, message.get(key));
		post(store, target, me, message.optString("text"), extra);
		return status("OK");
	}

	/** The talk backgrounds of data.json ("talkBackgrounds"): at most lmt picture URLs and their thumbnails. */
	private Object backgrounds(Request request) throws Exception {
		List<JSONObject> rows = request.store().table("talkBackgrounds");
		int limit = rows.size();
		try {
			limit = Math.min(limit, Integer.parseInt(request.param("lmt")));
		} catch (NumberFormatException e) {
		}
		JSONArray urls = new JSONArray(), thumbs = new JSONArray();
		for (int i = 0; i < limit; i++) {
			urls.put(rows.get(i).optString("url"));
			thumbs.put(rows.get(i).optString("thumb"));
		}
		return status("OK").put("urls", urls).put("thumbs", thumbs);
	}

	/**
	 * The friends of a user (uid) for the talk friend lists: ProfilesEndpoints.person's fields (ag in days) and fb (1
	 * when the friend's account has a Facebook id), a page (stt, lmt) of them; with a Facebook token the first page of
	 * Facebook friends to invite (fbnum, fbinvites).
	 */
	private Object friends(Request request) throws Exception {
		if (request.account == null)
			return status("Please login!");
		Store store = request.store();
		String uid = request.param("uid").isEmpty() ? request.uid() : request.param("uid");
		JSONArray friends = new JSONArray();
		List<JSONObject> rows = store.where("friends", "uid", uid);
		int start = 0, limit = rows.size();
		try {
			start = Math.min(rows.size(), Integer.parseInt(request.param("stt")));
			limit = Integer.parseInt(request.param("lmt"));
		} catch (NumberFormatException e) {
		}
		for (JSONObject row : rows.subList(start, Math.min(rows.size(), start + limit))) {
			JSONObject account = store.find("accounts", "uid", row.optString("fid"));
			if (account == null)
				continue;
			friends.put(ProfilesEndpoints.person(account).put("st", 0).put("fb", account.optString("fbid").isEmpty() ? 0 : 1));
		}
		JSONObject invites = PeopleEndpoints.facebookInvites(request, true);
		return status("OK").put("num", String.valueOf(friends.length())).put("frnds", friends)
				.put("fbnum", invites.opt("fbnum")).put("fbinvites", invites.opt("fbinvites"));
	}

	/** A reply from the talk popup (sendTalkApp): txt, in the font and colour sent, to the talk tname with uid. */
	private Object send(Request request) throws Exception {
		if (request.account == null)
			return status("Please login!");
		Store store = request.store();
		String me = request.uid(), tid = request.param("tname");
		if (isGroup(tid) ? group(store, tid, me) == null : !request.param("uid").equals(other(tid, me)))
			return status("This talk does not exist.");
		String text = request.param("txt");
		if (text.trim().isEmpty())
			return status("Please enter a message.");
		if (!request.param("font").isEmpty())
			text = "[size=" + request.param("font") + "]" + text + "[/size]";
		if (!request.param("color").isEmpty())
			text = "[color=" + request.param("color") + "]" + text + "[/color]";
		post(store, tid, me, text, new JSONObject());
		return status("OK");
	}

	/**
	 * The talk stickers of data.json ("chatStickers"): their file names; each file (a small GIF of its colour) is
	 * served at /images/chatSticker/<name>.
	 */
	private Object stickers(Request request) throws Exception {
		JSONArray names = new JSONArray();
		for (JSONObject sticker : request.store().table("chatStickers")) {
			java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics graphics = image.getGraphics();
			graphics.setColor(new java.awt.Color(Integer.parseInt(sticker.optString("colour"), 16)));
			graphics.fillOval(0, 0, 48, 48);
			java.io.ByteArrayOutputStream gif = new java.io.ByteArrayOutputStream();
			javax.imageio.ImageIO.write(image, "gif", gif);
			request.store().putFile("/images/chatSticker/" + sticker.optString("name"), gif.toByteArray());
			names.put(sticker.optString("name"));
		}
		return status("OK").put("data", names);
	}

	/** Whether the user can talk with uid (getTalkStatus): OK unless that user blocked them. */
	private Object talkStatus(Request request) throws Exception {
		if (request.account == null)
			return status("Please login!");
		Store store = request.store();
		JSONObject other = store.find("accounts", "uid", request.param("uid"));
		if (other == null)
			return status("No such user.");
		for (JSONObject row : store.where("blocks", "from", other.optString("uid")))
			if (request.uid().equals(row.optString("to")))
				return status(other.optString("n") + " is not available for talk.");
		return status("OK");
	}

	/** Blocks a user (deleteBan m=A): a "blocks" row from the signed-in user. The reply is plain text. */
	private Object block(Request request) throws Exception {
		if (request.account == null)
			return "Please login!";
		Store store = request.store();
		String uid = request.param("uid");
		if (store.find("accounts", "uid", uid) == null)
			return "No such user.";
		for (JSONObject row : store.where("blocks", "from", request.uid()))
			if (uid.equals(row.optString("to")))
				return "OK";
		store.add("blocks", new JSONObject().put("from", request.uid()).put("to", uid));
		return "OK";
	}

	/** A user's public profile (wprofApp): name, sex, age (years; ProfileFetcher keeps it as sent), logo and blog. */
	private Object profile(Request request) throws Exception {
		JSONObject account = request.store().find("accounts", "uid", request.param("uid"));
		if (account == null)
			return status("No such user.");
		JSONObject data = new JSONObject();
		data.put("uid", account.optString("uid"));
		data.put("blogName", account.optString("n"));
		data.put("sex", account.optString("sex"));
		data.put("age", PeopleEndpoints.age(account));
		data.put("logourl", logo(account.optString("uid")));
		data.put("blog", account.optString("blog"));
		return status("OK").put("data", data);
	}
}
