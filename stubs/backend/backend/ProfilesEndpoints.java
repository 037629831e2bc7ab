/*
 * Backend stand-in, profiles part: user profiles and the picture feed.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class ProfilesEndpoints implements Endpoints.Part {

	/** The interest fields the edit screen sends (i_*), under the labels the profile shows. */
	static final String[][] INTERESTS = { { "i_general", "General" }, { "i_hobby", "Hobbies" }, { "i_music", "Music" },
			{ "i_movie", "Movies" }, { "i_tv", "TVs" }, { "i_book", "Books" }, { "i_game", "Games" }, { "i_hero", "Heroes" } };

	public void register(Endpoints table) {
		table.put("/api/fetchUserProfileCrypt.php", this::profile);
		table.put("/api/statusRequest.php", this::follow);
		table.put("/api/addfriendapi.php", this::addFriend);
		table.put("/api/approvefriendreq.php", this::approve);
		table.put("/api/blockDelete.php", this::blockDelete);
		table.put("/api/fetchUserProfileSecure.php", this::basicProfile);
		table.put("/api/fetchUserInterestsSecure.php", this::interests);
		table.put("/api/editProfileSecure.php", this::editProfile);
		table.put("/blog/userLogo_bApi.php", this::uploadLogo);
		table.put("/still.php", this::still);
		table.put("/bigthumb.php", this::still);
		table.put("/api/fetchVisitors.php", this::visitors);
		table.put("/api/fetchFollowList.php", this::followList);
		table.put("/api/fetchSearchItemList.php", this::searchItems);
		table.put("/api/fetchPMMapi.php", this::photoWall);
		table.put("/logo.php", this::logo);
	}

	static JSONObject reply(String sts, String msg) throws Exception {
		return new JSONObject().put("sts", sts).put("msg", msg);
	}

	static JSONObject notSignedIn() throws Exception {
		return reply("ERR", "You are not signed in.");
	}

	static String time(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(seconds * 1000));
	}

	/** A user id's digits as a number ("u000001234" is 1234): the user's folders and default logo colour. */
	static int digits(String uid) {
		return Store.number(uid.replaceAll("\\D", ""), 0);
	}

	static boolean has(Store store, String table, String a, String av, String b, String bv) {
		for (JSONObject row : store.where(table, a, av))
			if (bv.equals(row.optString(b)))
				return true;
		return false;
	}

	static void remove(Store store, String table, String a, String av, String b, String bv) {
		for (JSONObject row : store.where(table, a, av))
			if (bv.equals(row.optString(b)))
				store.table(table).remove(row);
	}

	/**
	 * uid, more=0: the header (name, about, age line, last visit, location, logo, mood, interests); more=1: photos,
	 * counts, follow/friend flags and the newest wall comments. A signed-in viewer is seen now ("online" within five
	 * minutes), and recorded as the latest visitor of another's profile (one visit a viewer).
	 */
	private Object profile(Request request) throws Exception {
		Store store = request.store();
		String uid = request.param("uid");
		JSONObject user = store.find("accounts", "uid", uid);
		if (user == null)
			return reply("ERR", "No such user.");
		JSONObject data = new JSONObject();
		String viewer = request.uid();
		if (request.account != null)
			request.account.put("seen", Store.now());
		if (request.param("more").equals("1")) {
			List<JSONObject> photos = new ArrayList<JSONObject>();
			for (JSONObject item : store.where("items", "uid", uid))
				if ("SS".equals(item.optString("type")))
					photos.add(0, item);
			JSONArray sslst = new JSONArray();
			for (int i = 0; i < photos.size() && i < 6; i++)
				sslst.put(new JSONObject().put("id", photos.get(i).getString("id")).put("file", photos.get(i).optString("file"))
						.put("nm", photos.get(i).optString("name")));
			data.put("sslst", sslst).put("pix", user.optString("pix"));
			data.put("lv1", String.valueOf(digits(uid) % 100)).put("lv2", String.valueOf(digits(uid) % 10));
			data.put("follow", has(store, "follows", "from", viewer, "to", uid) ? "1" : "0");
			data.put("friend", has(store, "friends", "uid", viewer, "fid", uid) ? "1" : "0");
			data.put("piccnt", String.valueOf(photos.size()));
			data.put("friendcnt", String.valueOf(store.where("friends", "uid", uid).size()));
			data.put("likecnt", String.valueOf(store.where("likes", "to", uid).size()));
			data.put("flwcnt", String.valueOf(store.where("follows", "to", uid).size()));
			data.put("flwingcnt", String.valueOf(store.where("follows", "from", uid).size()));
			List<JSONObject> comments = store.where("comments", "to", uid);
			data.put("cmtcnt", String.valueOf(comments.size()));
			JSONArray cmtlst = new JSONArray();
			for (int i = comments.size() - 1; i >= 0 && cmtlst.length() < 5; i--) {
				JSONObject comment = comments.get(i), from = store.find("accounts", "uid", comment.optString("from"));
				JSONObject row = new JSONObject().put("nid", comment.getString("id")).put("uid", comment.optString("from"))
						.put("unm", from == null ? "" : from.optString("n")).put("pix", Store.PIX).put("blog", Store.BLOG)
						.put("tm", time(comment.optLong("time"))).put("txt", comment.optString("text"))
						.put("mediaType", comment.optString("mediaType", "text"));
				String cmtFor = BlogEndpoints.commentFor(store, comment);
				if (!cmtFor.isEmpty())
					row.put("cmtFor", cmtFor).put("forItemID", comment.optString("item"));
				if (comment.has("cmt"))
					row.put("cmt", comment.getString("cmt"));
				cmtlst.put(row);
			}
			data.put("cmtlst", cmtlst);
		} else {
			data.put("unm", user.optString("n")).put("desc", user.optString("aboutme"));
			List<String> age = new ArrayList<String>();
			if (user.optString("sex").length() > 0)
				age.add(user.getString("sex").equals("F") ? "Female" : "Male");
			if (user.optString("birthday").matches("\\d{4}-.*"))
				age.add(String.valueOf(Integer.parseInt(new SimpleDateFormat("yyyy", Locale.US).format(new Date()))
						- Integer.parseInt(user.getString("birthday").substring(0, 4))));
			if (user.optString("marital").length() > 0)
				age.add(user.getString("marital"));
			data.put("ageetc", join(age));
			List<String> place = new ArrayList<String>();
			for (String key : new String[] { "city", "state", "country_code" })
				if (user.optString(key).length() > 0)
					place.add(user.getString(key));
			data.put("location", join(place));
			long seen = user.optLong("seen");
			data.put("last", seen == 0 ? "" : Store.now() - seen < 300 ? "online" : time(seen));
			data.put("pix", user.optString("pix")).put("logo", user.optString("logo", "logo.jpg"));
			data.put("mode", user.optString("mode")).put("modetxt", user.optString("modetxt"));
			JSONObject interest = new JSONObject().put("desc", user.optString("aboutme"));
			for (String[] field : INTERESTS)
				if (user.optString(field[0]).length() > 0)
					interest.put(field[1], user.getString(field[0]));
			data.put("interest", interest);
			if (viewer.length() > 0 && !viewer.equals(uid)) {
				remove(store, "visits", "from", viewer, "to", uid);
				store.add("visits", new JSONObject().put("from", viewer).put("to", uid));
			}
		}
		return new JSONObject().put("sts", "OK").put("data", data);
	}

	private static String join(List<String> parts) {
		StringBuilder text = new StringBuilder();
		for (String part : parts)
			text.append(text.length() > 0 ? ", " : "").append(part);
		return text.toString();
	}

	/** act=follow|stop, uid: starts or ends following. */
	private Object follow(Request request) throws Exception {
		if (request.account == null)
			return notSignedIn();
		Store store = request.store();
		String uid = request.param("uid"), me = request.uid();
		if (store.find("accounts", "uid", uid) == null)
			return reply("ERR", "No such user.");
		boolean following = has(store, "follows", "from", me, "to", uid);
		if (request.param("act").equals("follow")) {
			if (uid.equals(me))
				return reply("ERR", "You cannot follow yourself.");
			if (!following)
				store.add("follows", new JSONObject().put("from", me).put("to", uid));
		} else if (request.param("act").equals("stop"))
			remove(store, "follows", "from", me, "to", uid);
		else
			return reply("ERR", "Unknown action.");
		return reply("OK", "");
	}

	/** act=addfrnd, uid, txt: a friend request with its message. */
	private Object addFriend(Request request) throws Exception {
		if (request.account == null)
			return notSignedIn();
		Store store = request.store();
		String uid = request.param("uid"), me = request.uid();
		if (store.find("accounts", "uid", uid) == null || uid.equals(me))
			return reply("ERR", "You cannot add this user.");
		if (has(store, "friends", "uid", me, "fid", uid))
			return reply("ERR", "This user is already your friend.");
		if (has(store, "friendRequests", "from", me, "to", uid))
			return reply("ERR", "You already sent this user a friend request.");
		store.add("friendRequests", new JSONObject().put("from", me).put("to", uid).put("text", request.param("txt")));
		return reply("OK", "");
	}

	/** action=APP|REJ, pm_id, sender: answers the sender's friend request; APP makes the friendship. */
	private Object approve(Request request) throws Exception {
		if (request.account == null)
			return notSignedIn();
		Store store = request.store();
		String sender = request.param("sender"), me = request.uid();
		if (!has(store, "friendRequests", "from", sender, "to", me))
			return reply("ERR", "There is no friend request from this user.");
		remove(store, "friendRequests", "from", sender, "to", me);
		if (request.param("action").equals("APP")) {
			store.add("friends", new JSONObject().put("uid", me).put("fid", sender));
			store.add("friends", new JSONObject().put("uid", sender).put("fid", me));
			return reply("OK", "You are now friends with " + request.param("sender_name") + ".");
		}
		return reply("OK", "The friend request is rejected.");
	}

	/** t=FR|BU, i=uid: ends a friendship, or blocks the user. */
	private Object blockDelete(Request request) throws Exception {
		if (request.account == null)
			return notSignedIn();
		Store store = request.store();
		String uid = request.param("i"), me = request.uid();
		if (request.param("t").equals("FR")) {
			if (!has(store, "friends", "uid", me, "fid", uid))
				return reply("ERR", "This user is not your friend.");
			remove(store, "friends", "uid", me, "fid", uid);
			remove(store, "friends", "uid", uid, "fid", me);
			return reply("OK", "The user is deleted from your friend list.");
		}
		if (!has(store, "blocks", "from", me, "to", uid))
			store.add("blocks", new JSONObject().put("from", me).put("to", uid));
		return reply("OK", "The user is blocked.");
	}

	/** The signed-in user's editable profile: success "1", sex (Male/Female), marital, country_code, city, state, birthday. */
	private Object basicProfile(Request request) throws Exception {
		if (request.account == null)
			return new JSONObject().put("success", "0");
		JSONObject user = request.account, reply = new JSONObject().put("success", "1");
		reply.put("sex", user.optString("sex").equals("F") ? "Female" : "Male");
		for (String key : new String[] { "marital", "country_code", "city", "state", "birthday" })
			reply.put(key, user.optString(key));
		return reply;
	}

	/** The signed-in user's interests under the labels the editor reads, and the about text as desc. */
	private Object interests(Request request) throws Exception {
		if (request.account == null)
			return notSignedIn();
		JSONObject reply = new JSONObject().put("sts", "OK").put("desc", request.account.optString("aboutme"));
		for (String[] field : INTERESTS)
			if (request.account.optString(field[0]).length() > 0)
				reply.put(field[1], request.account.getString(field[0]));
		return reply;
	}

	/**
	 * post=1, action=basic (birthday, sex M/F, marital, city, state, i_country) or action=interest (i_* and aboutme;
	 * a field not sent is emptied): saves the signed-in user's profile.
	 */
	private Object editProfile(Request request) throws Exception {
		if (request.account == null)
			return notSignedIn();
		JSONObject user = request.account;
		if (request.param("action").equals("basic")) {
			for (String key : new String[] { "birthday", "sex", "marital", "city", "state" })
				user.put(key, request.param(key));
			user.put("country_code", request.param("i_country"));
		} else if (request.param("action").equals("interest")) {
			for (String[] field : INTERESTS)
				user.put(field[0], request.param(field[0]));
			if (request.params.containsKey("aboutme"))
				user.put("aboutme", request.param("aboutme"));
		} else
			return reply("ERR", "Unknown action.");
		return reply("OK", "");
	}

	/** Multipart "file": the signed-in user's new logo, kept under the user's folder. */
	private Object uploadLogo(Request request) throws Exception {
		if (request.account == null)
			return notSignedIn();
		byte[] file = request.files.get("file");
		if (file == null || file.length == 0)
			return reply("ERR", "No picture was sent.");
		String name = "logo" + request.store().nextId() + ".jpg";
		request.store().putFile("/d/" + request.uid() + "/" + name, file);
		request.account.put("logo", name);
		return reply("OK", "");
	}

	/**
	 * u, f: a user's stored picture (photo or logo, also as the feed's big thumbnail); none where it was never
	 * uploaded, but the default logo (logo.jpg) of a user with none is the logo.php square.
	 */
	private Object still(Request request) throws Exception {
		byte[] file = request.store().file("/d/" + request.param("u") + "/" + request.param("f"));
		if (file == null && request.param("f").equals("logo.jpg"))
			return Images.solid(String.format("%06x", (digits(request.param("u")) * 0x3a7f1d) & 0xffffff), "60", "60");
		return file;
	}

	/** i: the logo the user uploaded, else a plain square of the user's own colour (as the people part draws it). */
	private Object logo(Request request) throws Exception {
		JSONObject user = request.store().find("accounts", "uid", request.param("i"));
		byte[] file = user == null ? null : request.store().file("/d/" + request.param("i") + "/" + user.optString("logo"));
		return file != null ? file : Images.solid(String.format("%06x", (digits(request.param("i")) * 0x3a7f1d) & 0xffffff), "60", "60");
	}

	/** A user as the people lists read one: id, nm, sx, ag (days), px (logo host), lg, bg (blog name), st (online). */
	static JSONObject person(JSONObject user) throws Exception {
		JSONObject row = new JSONObject().put("id", user.getString("uid")).put("nm", user.optString("n"));
		row.put("sx", user.optString("sex")).put("bg", user.optString("n")).put("px", "www.media-site.example");
		String birthday = user.optString("birthday");
		row.put("ag", birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")
				? String.valueOf((System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday).getTime()) / 86400000L)
				: "");
		boolean online = user.optLong("seen") > 0 && Store.now() - user.optLong("seen") < 300;
		return row.put("lg", online ? 1 : 0).put("st", online ? 1 : 0);
	}

	/** stt, lmt: the signed-in user's visitors, latest first (num counts them all); r=1 clears them. */
	private Object visitors(Request request) throws Exception {
		if (request.account == null)
			return notSignedIn();
		Store store = request.store();
		List<JSONObject> visits = store.where("visits", "to", request.uid());
		if (request.param("r").equals("1")) {
			store.table("visits").removeAll(visits);
			return reply("OK", "");
		}
		int start = Math.max(0, Store.number(request.param("stt"), 0)), limit = Store.number(request.param("lmt"), 0);
		JSONArray frnds = new JSONArray();
		for (int i = visits.size() - 1 - start; i >= 0 && (limit <= 0 || frnds.length() < limit); i--) {
			JSONObject user = store.find("accounts", "uid", visits.get(i).optString("from"));
			if (user != null)
				frnds.put(person(user));
		}
		return new JSONObject().put("sts", "OK").put("num", String.valueOf(visits.size())).put("frnds", frnds);
	}


	/** A picture as the feed shows it: owner, type, file, name, time, comments (last five), likes and the viewer's like. */
	static JSONObject feedRow(Store store, JSONObject item, String viewer) throws Exception {
		String id = item.getString("id"), uid = item.optString("uid");
		JSONObject owner = store.find("accounts", "uid", uid), row = new JSONObject();
		row.put("id", id).put("uid", uid).put("unm", owner == null ? "" : owner.optString("n")).put("type", item.optString("type", "SS"));
		row.put("pix", Store.PIX).put("blog", Store.BLOG).put("file", item.optString("file")).put("nm", item.optString("name"));
		row.put("pre", "/" + Store.number(uid, 0) % 100 + "/" + Store.number(uid, 0) % 10).put("tm", time(item.optLong("time")));
		List<JSONObject> comments = store.where("comments", "item", id);
		JSONArray cmts = new JSONArray();
		for (int i = Math.max(0, comments.size() - 5); i < comments.size(); i++) {
			JSONObject from = store.find("accounts", "uid", comments.get(i).optString("from"));
			cmts.put(new JSONObject().put("unm", from == null ? "" : from.optString("n")).put("txt", comments.get(i).optString("text")));
		}
		row.put("cmtcnt", comments.size()).put("cmts", cmts);
		List<JSONObject> likes = store.where("likes", "item", id);
		row.put("lkscnt", likes.size()).put("lbm", has(store, "likes", "item", id, "from", viewer) ? 1 : 0);
		return row;
	}

	/** Newest first: the users' pictures (type SS) that the filter keeps, public ones or the viewer's own. */
	interface Keep {
		boolean keep(JSONObject item) throws Exception;
	}

	static List<JSONObject> pictures(Store store, String viewer, Keep keep) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject item : store.table("items"))
			if ("SS".equals(item.optString("type")) && keep.keep(item)
					&& (item.optString("setting", "PUBLIC").equals("PUBLIC") || item.optString("uid").equals(viewer)))
				found.add(0, item);
		return found;
	}

	/** A page (stt, lmt) of pictures with the count of them all (num), the unread picture messages (pmm) and msg. */
	static JSONObject feed(Request request, List<JSONObject> pictures, String empty) throws Exception {
		Store store = request.store();
		int start = Store.number(request.param("stt"), 0), limit = Store.number(request.param("lmt"), 0);
		JSONArray album = new JSONArray();
		for (int i = start; i < pictures.size() && (limit <= 0 || album.length() < limit); i++)
			album.put(feedRow(store, pictures.get(i), request.uid()));
		int pmm = 0;
		for (JSONObject row : store.where("pmm", "to", request.uid()))
			if (!row.optBoolean("read"))
				pmm++;
		return new JSONObject().put("sts", "OK").put("num", pictures.size()).put("pmm", pmm).put("album", album)
				.put("msg", pictures.isEmpty() ? empty : "");
	}

	/**
	 * The picture feed by flw: 1 the pictures of the people the user (uid) follows, with their count (flw); 3 every
	 * other member's pictures; 4 the pictures the user liked; 5 the other pictures of item_uid; 7 a list (PopSS: most
	 * liked first); 8 the pictures of album aid of uid.
	 */
	private Object followList(Request request) throws Exception {
		final Store store = request.store();
		final String uid = request.param("uid"), flw = request.param("flw");
		if (flw.equals("1")) {
			final List<String> followed = new ArrayList<String>();
			for (JSONObject row : store.where("follows", "from", uid))
				followed.add(row.optString("to"));
			return feed(request, pictures(store, request.uid(), new Keep() {
				public boolean keep(JSONObject item) {
					return followed.contains(item.optString("uid"));
				}
			}), "").put("flw", followed.size());
		}
		if (flw.equals("4"))
			return feed(request, pictures(store, request.uid(), new Keep() {
				public boolean keep(JSONObject item) throws Exception {
					return has(store, "likes", "item", item.getString("id"), "from", uid);
				}
			}), "You haven't liked any pictures yet.");
		if (flw.equals("5") || flw.equals("8")) {
			final String owner = request.param(flw.equals("5") ? "item_uid" : "uid"), id = request.param("item_id"),
					album = request.param("aid");
			return feed(request, pictures(store, request.uid(), new Keep() {
				public boolean keep(JSONObject item) {
					return owner.equals(item.optString("uid")) && !id.equals(item.optString("id"))
							&& (flw.equals("5") || album.equals(item.optString("album")));
				}
			}), "No pictures.");
		}
		List<JSONObject> all = pictures(store, request.uid(), new Keep() {
			public boolean keep(JSONObject item) {
				return flw.equals("7") || !uid.equals(item.optString("uid"));
			}
		});
		if (flw.equals("7") && request.param("list").startsWith("Pop")) {
			final Map<String, Integer> likes = new HashMap<String, Integer>();
			for (JSONObject item : all)
				likes.put(item.getString("id"), store.where("likes", "item", item.getString("id")).size());
			Collections.sort(all, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return likes.get(b.optString("id")) - likes.get(a.optString("id"));
				}
			});
		}
		return feed(request, all, "No pictures yet.");
	}

	/** key: the pictures whose name or one of whose tags holds the key. */
	private Object searchItems(Request request) throws Exception {
		final String key = request.param("key").trim().toLowerCase(Locale.US);
		return feed(request, pictures(request.store(), request.uid(), new Keep() {
			public boolean keep(JSONObject item) {
				return key.length() > 0 && (item.optString("name") + " " + item.optString("tags")).toLowerCase(Locale.US).contains(key);
			}
		}), "No pictures found.");
	}

	/**
	 * The photo wall: the picture messages ("pmm": from, to, item, note, read) sent to the signed-in user, newest first,
	 * but for senders the user hid ("pmmHidden": uid, enemy, name); action=hide|unhide with enemy and name first.
	 * Reply: num, flw (unread), pg, hidelist and the page (stt, lmt) as album rows with the sender (muid, munm, mblog,
	 * mpix); the rows shown are read.
	 */
	private Object photoWall(Request request) throws Exception {
		if (request.account == null)
			return notSignedIn();
		Store store = request.store();
		String uid = request.uid(), enemy = request.param("enemy");
		if (request.param("action").equals("hide") && !has(store, "pmmHidden", "uid", uid, "enemy", enemy))
			store.add("pmmHidden", new JSONObject().put("uid", uid).put("enemy", enemy).put("name", request.param("name")));
		else if (request.param("action").equals("unhide"))
			remove(store, "pmmHidden", "uid", uid, "enemy", enemy);
		List<JSONObject> messages = new ArrayList<JSONObject>();
		int unread = 0;
		for (JSONObject row : store.where("pmm", "to", uid))
			if (!has(store, "pmmHidden", "uid", uid, "enemy", row.optString("from")) && store.find("items", "id", row.optString("item")) != null) {
				messages.add(0, row);
				unread += row.optBoolean("read") ? 0 : 1;
			}
		int start = Store.number(request.param("stt"), 0), limit = Store.number(request.param("lmt"), 0);
		JSONArray album = new JSONArray();
		for (int i = start; i < messages.size() && (limit <= 0 || album.length() < limit); i++) {
			JSONObject message = messages.get(i), sender = store.find("accounts", "uid", message.optString("from"));
			JSONObject row = feedRow(store, store.find("items", "id", message.getString("item")), uid);
			row.put("muid", message.optString("from")).put("munm", sender == null ? "" : sender.optString("n"));
			row.put("mblog", Store.BLOG).put("mpix", Store.PIX).put("share", "1").put("tm", time(message.optLong("time")));
			album.put(row);
			message.put("read", true);
		}
		JSONArray hidelist = new JSONArray();
		for (JSONObject row : store.where("pmmHidden", "uid", uid))
			hidelist.put(new JSONObject().put("enemy", row.optString("enemy")).put("name", row.optString("name")));
		return new JSONObject().put("sts", "OK").put("num", messages.size()).put("flw", unread).put("pg", 0)
				.put("hidelist", hidelist).put("album", album);
	}
}
