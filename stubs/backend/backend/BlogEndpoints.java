/*
 * Backend stand-in, blog part: blog albums, comments and likers.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class BlogEndpoints implements Endpoints.Part {

	/** Comments a page. */
	static final int PAGE = 20;

	/** The goodie a comment's text carries (" FFM:CMT#<cid># "), listed as its "cmt". */
	static final java.util.regex.Pattern GOODIE = java.util.regex.Pattern.compile("\\s*FFM:CMT#(\\w+)#\\s*");

	public void register(Endpoints table) {
		table.put("/api/fetchCmtsApp.php", this::comments);
		table.put("/api/fetchPictureList.php", this::album);
		table.put("/api/fetchSearchMeList.php", this::album);
		table.put("/api/fetchItemLikers.php", this::likers);
		table.put("/wap/wmylikesApp.php", this::notices);
		table.put("/api/fetchcategoryItemList1.php", this::categoryAlbums);
		table.put("/api/uploadVoiceComment.php", this::voiceComment);
		table.put("/api/downloadVoice.php", this::voicePreview);
	}

	/** What a comment on an item is for, by the item's type (the profile's and list's "cmtFor" label). */
	static String commentFor(Store store, JSONObject comment) {
		if (comment.has("cmtFor"))
			return comment.optString("cmtFor");
		JSONObject item = store.find("items", "id", comment.optString("item"));
		if (item == null)
			return "";
		String type = item.optString("type");
		return type.equals("SS") || type.equals("PX") ? "For Picture" : type.equals("JK") ? "For Joke"
				: type.equals("ST") ? "For Status" : "For " + item.optString("name");
	}

	/**
	 * The comments of an item (item) or of a member's blog (uid: every comment to the member), newest first, a page
	 * (p) at a time: data [{nid, uid, unm, sx, bg (blog name), note, tm, px, mediaType, cmtFor, forItemID, cmt (the
	 * goodie)}] and
	 * their count cnt; with
	 * like=1 the likers (like [{uid, unm, sx, ag in years, px, bg}]) and their count lkcnt. i=nid first deletes that comment
	 * where the signed-in user owns the blog or wrote it.
	 */
	private Object comments(Request request) throws Exception {
		Store store = request.store();
		String item = request.param("item"), uid = request.param("uid");
		List<JSONObject> comments = item.isEmpty() ? store.where("comments", "to", uid) : store.where("comments", "item", item);
		if (!request.param("i").isEmpty()) {
			JSONObject comment = store.find("comments", "id", request.param("i"));
			if (comment != null && request.account != null
					&& (request.uid().equals(comment.optString("to")) || request.uid().equals(comment.optString("from")))) {
				store.table("comments").remove(comment);
				comments.remove(comment);
			}
		}
		int start = Store.number(request.param("p"), 0) * PAGE;
		JSONArray data = new JSONArray();
		for (int i = comments.size() - 1 - start; i >= 0 && data.length() < PAGE; i--) {
			JSONObject comment = comments.get(i), from = store.find("accounts", "uid", comment.optString("from"));
			JSONObject row = new JSONObject().put("nid", comment.getString("id")).put("uid", comment.optString("from"));
			row.put("unm", from == null ? "" : from.optString("n")).put("px", "www.media-site.example");
			row.put("bg", from == null ? "" : from.optString("n")).put("sx", from == null ? "" : from.optString("sex"));
			java.util.regex.Matcher goodie = GOODIE.matcher(comment.optString("text"));
			row.put("note", goodie.replaceAll(" ").trim()).put("tm", ProfilesEndpoints.time(comment.optLong("time")));
			row.put("mediaType", comment.optString("mediaType", "text"));
			if (item.isEmpty() && !commentFor(store, comment).isEmpty())
				row.put("cmtFor", commentFor(store, comment)).put("forItemID", comment.optString("item"));
			if (comment.has("cmt"))
				row.put("cmt", comment.getString("cmt"));
			else if (goodie.find(0))
				row.put("cmt", goodie.group(1));
			data.put(row);
		}
		JSONObject reply = new JSONObject().put("sts", "OK").put("data", data).put("cnt", comments.size());
		if (request.param("like").equals("1")) {
			List<JSONObject> likes = new ArrayList<JSONObject>();
			for (JSONObject like : item.isEmpty() ? store.where("likes", "to", uid) : store.where("likes", "item", item))
				if (!item.isEmpty() || like.optString("item").isEmpty())
					likes.add(like);
			JSONArray likers = new JSONArray();
			for (JSONObject like : likes) {
				JSONObject user = store.find("accounts", "uid", like.optString("from"));
				if (user != null)
					likers.put(ProfilesEndpoints.person(user).put("uid", user.getString("uid")).put("unm", user.optString("n"))
							.put("ag", PeopleEndpoints.age(user)));
			}
			reply.put("like", likers).put("lkcnt", likes.size());
		}
		return reply;
	}

	/**
	 * A member's (uid, else the signed-in user's) items of a type (SS, RT, VD), newest first, public=pri all of them
	 * (the owner's own album) else the PUBLIC ones; aid one album (0 all), key those whose name holds it (the search
	 * path); a page stt, lmt. Reply: blog, num, pref (the folder the files are in), album [{id, file, px, name, size,
	 * info, type}] (files are served under pref, where the uploads keep them) and, with fetch_albums=1, albums [{album_name, count, album_id}].
	 */
	private Object album(Request request) throws Exception {
		Store store = request.store();
		String uid = request.param("uid").isEmpty() ? request.uid() : request.param("uid"), type = request.param("type");
		String aid = request.param("aid"), key = request.param("key").trim().toLowerCase(java.util.Locale.US);
		boolean all = request.param("public").equals("pri") && uid.equals(request.uid());
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject item : store.where("items", "uid", uid))
			if (item.optString("type", "SS").equals(type.isEmpty() ? "SS" : type)
					&& (all || item.optString("setting", "PUBLIC").equals("PUBLIC")))
				items.add(0, item);
		JSONObject reply = new JSONObject().put("sts", "OK").put("blog", Store.BLOG);
		if (request.param("fetch_albums").equals("1")) {
			JSONArray albums = new JSONArray();
			for (JSONObject album : store.where("albums", "uid", uid)) {
				int count = 0;
				for (JSONObject item : items)
					count += album.getString("id").equals(item.optString("album")) ? 1 : 0;
				albums.put(new JSONObject().put("album_name", album.optString("album_name")).put("count", String.valueOf(count))
						.put("album_id", album.getString("id")));
			}
			reply.put("albums", albums);
		}
		List<JSONObject> kept = new ArrayList<JSONObject>();
		for (JSONObject item : items)
			if ((aid.isEmpty() || aid.equals("0") || aid.equals(item.optString("album")))
					&& (!request.path.endsWith("fetchSearchMeList.php") || item.optString("name").toLowerCase(java.util.Locale.US).contains(key)))
				kept.add(item);
		int start = Store.number(request.param("stt"), 0), limit = Store.number(request.param("lmt"), 0);
		JSONArray rows = new JSONArray();
		for (int i = start; i < kept.size() && (limit <= 0 || rows.length() < limit); i++) {
			JSONObject item = kept.get(i);
			rows.put(new JSONObject().put("id", item.getString("id")).put("file", item.optString("file"))
					.put("px", item.optString("thm", item.optString("file"))).put("name", item.optString("name"))
					.put("size", item.optString("size")).put("info", item.optString("info")).put("type", item.optString("type", "SS")));
		}
		return reply.put("num", String.valueOf(kept.size())).put("pref", Store.PIX + "d/" + uid + "/")
				.put("album", rows);
	}

	/** item_id: the people who like the item, a page (stt, lmt): num, frnds [{id, nm, sx, ag in years, px, lg, bg, st, fcount}]. */
	private Object likers(Request request) throws Exception {
		Store store = request.store();
		List<JSONObject> likes = store.where("likes", "item", request.param("item_id"));
		int start = Store.number(request.param("stt"), 0), limit = Store.number(request.param("lmt"), 0);
		JSONArray frnds = new JSONArray();
		for (int i = start; i < likes.size() && (limit <= 0 || frnds.length() < limit); i++) {
			JSONObject user = store.find("accounts", "uid", likes.get(i).optString("from"));
			if (user != null)
				frnds.put(ProfilesEndpoints.person(user).put("ag", PeopleEndpoints.age(user)).put("fcount", store.where("friends", "uid", user.getString("uid")).size()));
		}
		return new JSONObject().put("sts", "OK").put("num", String.valueOf(likes.size())).put("frnds", frnds);
	}

	/**
	 * The signed-in user's notices: the likes and comments others gave the user's blog and items, newest first, a page
	 * (p) at a time: data [{nid, uid, unm, note, tm, pxurl, type (like|comment), url}], cnt_total, cnt_new (those since
	 * the user last read the first page, which now counts as read), like [{uid, unm, sx, ag in years, px, bg}] (the likers) and
	 * lkcnt.
	 */
	private Object notices(Request request) throws Exception {
		if (request.account == null)
			return ProfilesEndpoints.notSignedIn();
		Store store = request.store();
		String uid = request.uid();
		List<JSONObject> notices = new ArrayList<JSONObject>();
		JSONArray likers = new JSONArray();
		List<String> likerIds = new ArrayList<String>();
		for (String table : new String[] { "likes", "comments" })
			for (JSONObject row : store.where(table, "to", uid))
				if (!uid.equals(row.optString("from"))) {
					notices.add(new JSONObject(row.toString()).put("type", table.equals("likes") ? "like" : "comment"));
					if (table.equals("likes") && !likerIds.contains(row.optString("from"))
							&& store.find("accounts", "uid", row.optString("from")) != null) {
						likerIds.add(row.optString("from"));
						JSONObject user = store.find("accounts", "uid", row.optString("from"));
						likers.put(ProfilesEndpoints.person(user).put("uid", user.getString("uid")).put("unm", user.optString("n")).put("ag", PeopleEndpoints.age(user)));
					}
				}
		java.util.Collections.sort(notices, new java.util.Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.optLong("time"), a.optLong("time")) != 0 ? Long.compare(b.optLong("time"), a.optLong("time"))
						: Store.number(b.optString("id"), 0) - Store.number(a.optString("id"), 0);
			}
		});
		long seen = request.account.optLong("noticesSeen");
		int fresh = 0;
		for (JSONObject notice : notices)
			fresh += notice.optLong("time") > seen ? 1 : 0;
		int page = Store.number(request.param("p"), 0);
		if (page == 0)
			request.account.put("noticesSeen", Store.now());
		JSONArray data = new JSONArray();
		for (int i = page * PAGE; i < notices.size() && data.length() < PAGE; i++) {
			JSONObject notice = notices.get(i), from = store.find("accounts", "uid", notice.optString("from"));
			JSONObject item = store.find("items", "id", notice.optString("item"));
			String what = item == null ? "blog" : item.optString("name");
			JSONObject row = new JSONObject().put("nid", notice.getString("id")).put("uid", notice.optString("from"));
			row.put("unm", from == null ? "" : from.optString("n")).put("tm", ProfilesEndpoints.time(notice.optLong("time")));
			row.put("pxurl", "http://www.media-site.example").put("type", notice.getString("type"));
			row.put("note", notice.getString("type").equals("like") ? "likes your " + what : notice.optString("text"));
			row.put("url", item != null ? Store.BLOG + "iui/wItem.php?item=" + item.getString("id") + "&uid=" + uid
					: Store.BLOG + "iui/wcmts.php?nid=" + notice.getString("id") + "&uid=" + uid);
			data.put(row);
		}
		return new JSONObject().put("sts", "OK").put("data", data).put("cnt_total", notices.size()).put("cnt_new", fresh)
				.put("like", likers).put("lkcnt", likerIds.size());
	}

	/**
	 * c, p (from 1): the members' albums holding public items of category c, 20 a page: num, album [{album_name,
	 * items (how many of them), album_id, user_id, name}].
	 */
	private Object categoryAlbums(Request request) throws Exception {
		Store store = request.store();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject album : store.table("albums")) {
			int count = 0;
			for (JSONObject item : store.where("items", "album", album.getString("id")))
				count += request.param("c").equals(item.optString("cat")) && item.optString("setting", "PUBLIC").equals("PUBLIC") ? 1 : 0;
			if (count > 0) {
				JSONObject owner = store.find("accounts", "uid", album.optString("uid"));
				found.add(new JSONObject().put("album_name", album.optString("album_name")).put("items", String.valueOf(count))
						.put("album_id", album.getString("id")).put("user_id", album.optString("uid"))
						.put("name", owner == null ? "" : owner.optString("n")));
			}
		}
		JSONArray rows = new JSONArray();
		for (int i = Math.max(0, Store.number(request.param("p"), 0) - 1) * PAGE; i < found.size() && rows.length() < PAGE; i++)
			rows.put(found.get(i));
		return new JSONObject().put("sts", "OK").put("num", String.valueOf(found.size())).put("album", rows);
	}

	/**
	 * A voice comment in two steps. The recording (multipart "file" of 38-byte speex frames, 50 a second; query t=comment,
	 * k the item, uid the blog's owner) is kept aside: sts, item (its number), filename, filekey, length (seconds).
	 * Then post=1, item_id, filekey, t=send makes it a comment (mediaType VC, note "<a href=link>N"</a>") on blog_item_id
	 * or on uid's blog; t=cancel drops it. Reply sts, action (t).
	 */
	private Object voiceComment(Request request) throws Exception {
		if (request.account == null)
			return ProfilesEndpoints.notSignedIn();
		Store store = request.store();
		byte[] file = request.files.get("file");
		if (file != null) {
			if (file.length < 50 * 38)
				return ProfilesEndpoints.reply("ERR", "The recording is too short.");
			String key = store.nextId();
			store.putFile("/voice/" + key + ".dat", file);
			JSONObject voice = store.add("voiceComments", new JSONObject().put("from", request.uid()).put("key", key)
					.put("to", request.param("uid")).put("length", String.valueOf(Math.max(1, file.length / 38 / 50))));
			return new JSONObject().put("sts", "OK").put("item", Integer.parseInt(voice.getString("id")))
					.put("filename", key + ".dat").put("filekey", key).put("length", voice.getString("length"));
		}
		JSONObject voice = store.find("voiceComments", "id", request.param("item_id"));
		if (voice == null || !voice.optString("from").equals(request.uid()))
			return ProfilesEndpoints.reply("ERR", "No such recording.");
		store.table("voiceComments").remove(voice);
		String action = request.param("t");
		if (action.equals("send")) {
			JSONObject comment = new JSONObject().put("from", request.uid()).put("to", voice.optString("to")).put("mediaType", "VC")
					.put("text", "<a href=" + Store.PIX + "voice/" + voice.getString("key") + ".dat>" + voice.getString("length") + "\"</a>");
			if (!request.param("blog_item_id").isEmpty())
				comment.put("item", request.param("blog_item_id"));
			store.add("comments", comment);
		}
		return new JSONObject().put("sts", "OK").put("action", action);
	}

	/** file (a filekey): the recording kept aside, for its preview. */
	private Object voicePreview(Request request) throws Exception {
		Store store = request.store();
		JSONObject voice = store.find("voiceComments", "key", request.param("file"));
		return voice == null ? ProfilesEndpoints.reply("ERR", "No such recording.") : store.file("/voice/" + voice.getString("key") + ".dat");
	}
}
