/*
 * Backend stand-in, pictures part: picture libraries and viewers. The pictures are the "items" rows of the shared
 * store (users' uploads); their files are stored at /d/<uid>/<file> and served there (still.php, the thumbnail,
 * stands in the profiles part's file). Likes, comments and tags of an item live in the shared tables.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class PicturesEndpoints implements Endpoints.Part {

	/** The address that an item's file URL starts with (pre/uid/file). */
	static final String PRE = "http://www.media-site.example/d";

	public void register(Endpoints table) {
		table.put("/api/fetchgalleryItemList.php", this::gallery);
		table.put("/api/fetchItemKeyList.php", this::tagList);
		table.put("/api/fetchBlogItemList.php", this::byTag);
		table.put("/api/fetchLikeList.php", this::likeList);
		table.put("/api/iteminfoapi.php", this::itemInfo);
		table.put("/api/itemForShareApi.php", this::itemForShare);
		table.put("/api/likepostapi.php", this::like);
		table.put("/api/sendItemCommentApp.php", this::comment);
		table.put("/api/addnewtagApp.php", this::addTag);
		table.put("/api/delatagApp.php", this::deleteTag);
		table.put("/api/fetchFollowLikes.php", this::followFeed);
		table.put("/api/recordDownloadApi.php", this::recordDownload);
		table.put("/api/wDeleteApi.php", this::deleteItem);
		table.put("st1.media-site.example/api/activitylistApp.php", this::photoStream);
		table.put("/api/fetchSelectList.php", this::photoStream);
	}

	/**
	 * A library page (30 a page, p from 1) of items of a type: s is PopSS (most liked first), FeatureSS (rows marked
	 * "featured"), 240x320AA (animated GIFs, of section sec where given), a category key (rows of that "cat"); else
	 * the newest first.
	 */
	private Object gallery(Request request) throws Exception {
		Store store = request.store();
		String key = request.param("s"), sec = request.param("sec");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject item : newest(store, request.param("type"))) {
			if (key.startsWith("Feature") && !item.optBoolean("featured"))
				continue;
			if (key.equals("240x320AA") && (!item.optString("file").toLowerCase().endsWith(".gif")
					|| (!sec.isEmpty() && !sec.equals(item.optString("sec")))))
				continue;
			if (!key.startsWith("Pop") && !key.startsWith("New") && !key.startsWith("Feature")
					&& !key.equals("240x320AA") && !key.equals(item.optString("cat")))
				continue;
			rows.add(item);
		}
		if (key.startsWith("Pop"))
			Collections.sort(rows, byLikes(store));
		int page = Math.max(1, Store.number(request.param("p"), 1));
		return albumReply(store, rows, (page - 1) * 30, 30);
	}

	/** The tags of a type's items (c), most used first (at most 100), and the default tag dcat. */
	private Object tagList(Request request) throws Exception {
		final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (JSONObject item : newest(request.store(), request.param("c"))) {
			JSONArray tags = item.optJSONArray("tags");
			for (int i = 0; tags != null && i < tags.length(); i++) {
				Integer n = counts.get(tags.getString(i));
				counts.put(tags.getString(i), n == null ? 1 : n + 1);
			}
		}
		List<String> tags = new ArrayList<String>(counts.keySet());
		Collections.sort(tags, new Comparator<String>() {
			public int compare(String a, String b) {
				return counts.get(b) - counts.get(a);
			}
		});
		JSONObject reply = new JSONObject().put("sts", "OK");
		reply.put("list", new JSONArray(tags.size() > 100 ? tags.subList(0, 100) : tags));
		reply.put("more", tags.size() > 100 ? "1" : "0");
		reply.put("dcat", tags.isEmpty() ? "" : tags.get(0));
		return reply;
	}

	/** Items of a type that carry the tag key, newest first, lmt from stt. */
	private Object byTag(Request request) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject item : newest(request.store(), request.param("type"))) {
			JSONArray tags = item.optJSONArray("tags");
			for (int i = 0; tags != null && i < tags.length(); i++)
				if (tags.getString(i).equalsIgnoreCase(request.param("key"))) {
					rows.add(item);
					break;
				}
		}
		return albumReply(request.store(), rows, Store.number(request.param("stt"), 0), Store.number(request.param("lmt"), 30));
	}

	/** Items of a type that the user uid likes, the latest like first, lmt from stt. */
	private Object likeList(Request request) throws Exception {
		Store store = request.store();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> likes = store.where("likes", "from", request.param("uid"));
		for (int i = likes.size() - 1; i >= 0; i--) {
			JSONObject item = store.find("items", "id", likes.get(i).optString("item"));
			if (item != null && item.optString("type").equals(request.param("type")))
				rows.add(item);
		}
		return albumReply(store, rows, Store.number(request.param("stt"), 0), Store.number(request.param("lmt"), 30));
	}

	/**
	 * An item's counts: lks (negative where the signed-in user likes it), cmt, its name inm, tags and file_size (KB);
	 * with getusr=1 its owner's name, age, sex and pixhost (the owner's picture host).
	 */
	private Object itemInfo(Request request) throws Exception {
		Store store = request.store();
		JSONObject item = store.find("items", "id", request.param("nid"));
		if (item == null)
			return new JSONObject().put("sts", "Item not found.");
		return info(store, item, request.uid(), request.param("getusr").equals("1"));
	}

	/**
	 * Item nid as a share reads it: the list entry's fields, item_type, px (its thumbnail file), info and privacy
	 * (its setting).
	 */
	private Object itemForShare(Request request) throws Exception {
		JSONObject item = request.store().find("items", "id", request.param("nid"));
		if (item == null)
			return new JSONObject().put("sts", "Item not found.");
		JSONObject reply = entry(item).put("sts", "OK").put("item_type", item.optString("type", "SS"));
		reply.put("px", item.optString("thm", item.optString("file"))).put("info", item.optString("info"));
		return reply.put("privacy", item.optString("setting", "PUBLIC"));
	}

	/** Like or Unlike (act) of item nid by the signed-in user; a like is addressed to the item's owner. */
	private Object like(Request request) throws Exception {
		Store store = request.store();
		JSONObject item = store.find("items", "id", request.param("nid"));
		if (request.account == null)
			return new JSONObject().put("sts", "Please sign in first.");
		if (item == null)
			return new JSONObject().put("sts", "Item not found.");
		JSONObject mine = null;
		for (JSONObject like : store.where("likes", "item", item.getString("id")))
			if (like.optString("from").equals(request.uid()))
				mine = like;
		if (request.param("act").equals("Like") && mine == null)
			store.add("likes", new JSONObject().put("from", request.uid()).put("to", item.optString("uid"))
					.put("item", item.getString("id")));
		else if (request.param("act").equals("Unlike") && mine != null)
			store.table("likes").remove(mine);
		return new JSONObject().put("sts", "OK");
	}

	/** A comment txt of the signed-in user on item pitem (or, without pitem, on the user uid). */
	private Object comment(Request request) throws Exception {
		if (request.account == null)
			return new JSONObject().put("sts", "Please sign in first.");
		if (request.param("txt").trim().isEmpty())
			return new JSONObject().put("sts", "Empty comment!");
		JSONObject row = new JSONObject().put("from", request.uid()).put("text", request.param("txt"));
		row.put("item", request.param("pitem")).put("to", request.param("uid"));
		request.store().add("comments", row);
		return new JSONObject().put("sts", "OK");
	}

	/** Adds the tag txt to the item; the reply carries the item's tags. */
	private Object addTag(Request request) throws Exception {
		return tag(request, true);
	}

	/** Removes the tag txt from the item; the reply carries the item's tags. */
	private Object deleteTag(Request request) throws Exception {
		return tag(request, false);
	}

	private Object tag(Request request, boolean add) throws Exception {
		Store store = request.store();
		JSONObject item = store.find("items", "id", request.param("item"));
		String text = request.param("txt").trim();
		if (request.account == null)
			return new JSONObject().put("sts", "Please sign in first.");
		if (item == null || text.isEmpty())
			return new JSONObject().put("sts", "Item not found.");
		JSONArray tags = item.optJSONArray("tags"), kept = new JSONArray();
		for (int i = 0; tags != null && i < tags.length(); i++)
			if (!tags.getString(i).equalsIgnoreCase(text))
				kept.put(tags.getString(i));
		if (add)
			kept.put(text);
		item.put("tags", kept);
		return info(store, item, request.uid(), false);
	}

	/**
	 * The feed of the people the signed-in user follows, a row each (lmt from stt) with what they did lately:
	 * type 1 the pictures they liked, else the pictures they uploaded (cnt, and the latest six in lst); num rows,
	 * flwcnt people followed, pmm unread PMM messages.
	 */
	private Object followFeed(Request request) throws Exception {
		Store store = request.store();
		if (request.account == null)
			return new JSONObject().put("sts", "Please sign in first.");
		boolean likes = request.param("type").equals("1");
		List<JSONObject> follows = store.where("follows", "from", request.uid());
		JSONArray rows = new JSONArray();
		for (JSONObject follow : follows) {
			JSONObject user = store.find("accounts", "uid", follow.optString("to"));
			if (user == null)
				continue;
			List<JSONObject> pictures = new ArrayList<JSONObject>();
			if (likes) {
				List<JSONObject> liked = store.where("likes", "from", user.getString("uid"));
				for (int i = liked.size() - 1; i >= 0; i--) {
					JSONObject item = store.find("items", "id", liked.get(i).optString("item"));
					if (item != null && item.optString("type").equals("SS"))
						pictures.add(item);
				}
			} else {
				for (JSONObject item : newest(store, "SS"))
					if (item.optString("uid").equals(user.getString("uid")))
						pictures.add(item);
			}
			if (pictures.isEmpty())
				continue;
			JSONArray last = new JSONArray();
			for (int i = 0; i < pictures.size() && i < 6; i++) {
				JSONObject item = pictures.get(i), owner = store.find("accounts", "uid", item.optString("uid"));
				JSONObject entry = entry(item).put("nid", item.optString("id")).put("pix", Store.PIX).put("pre", "d");
				last.put(entry.put("unm", owner != null ? owner.optString("n") : ""));
			}
			JSONObject row = new JSONObject().put("uid", user.getString("uid")).put("unm", user.optString("n"));
			row.put("tm", new java.text.SimpleDateFormat("MMM d, HH:mm", java.util.Locale.US)
					.format(new java.util.Date(pictures.get(0).optLong("time") * 1000)));
			row.put("cnt", pictures.size()).put("pix", Store.PIX).put("blog", Store.BLOG).put("lst", last);
			rows.put(row);
		}
		JSONArray page = new JSONArray();
		int start = Store.number(request.param("stt"), 0), limit = Store.number(request.param("lmt"), 30);
		for (int i = start; i < rows.length() && i < start + limit; i++)
			page.put(rows.get(i));
		int pmm = 0;
		for (JSONObject message : store.where("pmm", "to", request.uid()))
			if (!message.optBoolean("read"))
				pmm++;
		JSONObject reply = new JSONObject().put("sts", "OK").put("num", rows.length()).put("flwcnt", follows.size());
		return reply.put("pmm", pmm).put("lst", page);
	}

	/**
	 * The picture stream: the stream posts ("posts" {id, uid, item "SS<item id>"}) that carry a picture, newest
	 * first; t=1 those of user uid (cnt counts them), else all (older than aidLast where given; with
	 * orderType=getNewer the lmt newer than it); page p of lmt.
	 */
	private Object photoStream(Request request) throws Exception {
		Store store = request.store();
		boolean ofUser = request.param("t").equals("1"), newer = request.param("orderType").equals("getNewer");
		long before = Store.number(request.param("aidLast"), Integer.MAX_VALUE);
		List<JSONObject> posts = new ArrayList<JSONObject>();
		for (JSONObject post : store.table("posts")) {
			JSONObject item = post.optString("item").startsWith("SS")
					? store.find("items", "id", post.optString("item").substring(2)) : null;
			if (item != null && (ofUser ? post.optString("uid").equals(request.param("uid"))
					: newer ? Store.number(post.optString("id"), 0) > before : Store.number(post.optString("id"), 0) < before))
				posts.add(0, post);
		}
		int limit = Store.number(request.param("lmt"), 20), page = Math.max(1, Store.number(request.param("p"), 1));
		JSONArray data = new JSONArray();
		for (int i = ofUser ? (page - 1) * limit : newer ? Math.max(0, posts.size() - limit) : 0; i < posts.size() && data.length() < limit; i++) {
			JSONObject post = posts.get(i), item = store.find("items", "id", post.optString("item").substring(2));
			JSONObject owner = store.find("accounts", "uid", post.optString("uid"));
			JSONObject picture = new JSONObject().put("type", "SS").put("itemid", item.getString("id"));
			picture.put("name", item.optString("name")).put("file", item.optString("file")).put("thm", item.optString("file"));
			picture.put("imgdir", item.optString("pre", PRE) + "/" + item.optString("uid") + "/");
			picture.put("bghost", item.optString("blog", Store.BLOG));
			JSONObject row = new JSONObject().put("aid", post.getString("id")).put("uid", post.optString("uid"));
			data.put(row.put("unm", owner != null ? owner.optString("n") : "").put("arr", new JSONArray().put(picture)));
		}
		return new JSONObject().put("sts", "OK").put("data", data).put("cnt", posts.size());
	}

	/** Deletes item i (t=IT) of the signed-in user, with its likes and comments. */
	private Object deleteItem(Request request) throws Exception {
		Store store = request.store();
		JSONObject item = store.find("items", "id", request.param("i"));
		if (request.account == null)
			return new JSONObject().put("sts", "Please sign in first.");
		if (item == null || !item.optString("uid").equals(request.uid()))
			return new JSONObject().put("sts", "Item not found.");
		store.table("items").remove(item);
		store.table("likes").removeAll(store.where("likes", "item", item.getString("id")));
		store.table("comments").removeAll(store.where("comments", "item", item.getString("id")));
		return new JSONObject().put("sts", "OK");
	}

	/** Records a download of file (item where given) of user uid through app ("downloads": item, uid, file, app). */
	private Object recordDownload(Request request) throws Exception {
		JSONObject row = new JSONObject();
		for (String key : new String[] { "item", "uid", "file", "app" })
			row.put(key, request.param(key));
		request.store().add("downloads", row.put("from", request.uid()));
		return new JSONObject().put("sts", "OK");
	}

	/** The public items of a type ("setting" PUBLIC, as uploads store them), newest first. */
	static List<JSONObject> newest(Store store, String type) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> items = store.where("items", "type", type);
		for (int i = items.size() - 1; i >= 0; i--)
			if (items.get(i).optString("setting", "PUBLIC").equals("PUBLIC"))
				rows.add(items.get(i));
		return rows;
	}

	private static Comparator<JSONObject> byLikes(final Store store) {
		return new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return store.where("likes", "item", b.optString("id")).size()
						- store.where("likes", "item", a.optString("id")).size();
			}
		};
	}

	/** sts, num (all rows) and album: the rows from start, at most limit, as the lists read them. */
	static JSONObject albumReply(Store store, List<JSONObject> rows, int start, int limit) throws Exception {
		JSONArray album = new JSONArray();
		for (int i = Math.max(0, start); i < rows.size() && i < start + limit; i++)
			album.put(entry(rows.get(i)));
		return new JSONObject().put("sts", "OK").put("num", String.valueOf(rows.size())).put("album", album);
	}

	/** One item as a list entry: id, uid, name, file, pre, size, blog, thm. */
	static JSONObject entry(JSONObject item) throws Exception {
		JSONObject entry = new JSONObject();
		for (String key : new String[] { "id", "uid", "name", "file", "thm", "cat" })
			entry.put(key, item.optString(key));
		entry.put("pre", item.optString("pre", PRE));
		entry.put("size", item.optString("size", "1"));
		entry.put("blog", item.optString("blog", Store.BLOG));
		return entry;
	}

	static JSONObject info(Store store, JSONObject item, String uid, boolean owner) throws Exception {
		int likes = 0;
		boolean mine = false;
		for (JSONObject like : store.where("likes", "item", item.getString("id"))) {
			likes++;
			mine |= like.optString("from").equals(uid);
		}
		JSONObject reply = new JSONObject().put("sts", "OK");
		reply.put("lks", mine ? -likes : likes);
		reply.put("cmt", store.where("comments", "item", item.getString("id")).size());
		reply.put("inm", item.optString("name"));
		reply.put("tags", item.optJSONArray("tags") != null ? item.getJSONArray("tags") : new JSONArray());
		byte[] file = store.file("/d/" + item.optString("uid") + "/" + item.optString("file"));
		reply.put("file_size", item.optString("size", file == null ? "" : String.valueOf((file.length + 1023) / 1024)));
		if (owner) {
			JSONObject account = store.find("accounts", "uid", item.optString("uid"));
			reply.put("name", account != null ? account.optString("n") : "");
			reply.put("age", account != null ? PeopleEndpoints.age(account) : "");
			reply.put("sex", account != null ? account.optString("sex") : "");
			reply.put("pixhost", (account != null ? account.optString("pix", Store.PIX) : Store.PIX).replaceAll("/$", ""));
		}
		return reply;
	}

}
