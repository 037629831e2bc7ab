/*
 * Backend stand-in, mblog part: microblog stream and public status.
 * Posts are rows of "posts" {id (aid), uid, msg, mode, lati, long, parent, item, time}; likes of a post are "likes"
 * rows {from, to, item}, saves "saves" {from, item}, comments the shared "comments" {item, from, text}.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class MblogEndpoints implements Endpoints.Part {

	public void register(Endpoints table) {
		table.put("/api/activitylistApp.php", this::activityList);
		table.put("/api/likepostApp.php", this::likePost);
		table.put("/api/activityActionApp.php", this::activityAction);
		table.put("/api/activityAddApp.php", this::activityAdd);
		table.put("/api/blogItemVerify.php", this::verifyItem);
		table.put("/api/postcommentapi.php", this::postComment);
		table.put("/api/commentListApp.php", this::commentList);
		table.put("/api/fetchStatuses.php", this::statuses);
		for (String host : new String[] { "mm1.social-app.example", "mm1.chatsite.example", "mm1.mblog-server.example",
				"mm1.mblogservice.example", "mm1.microblog.example" })
			table.put(host + "/api/statusRequest.php", this::statusRequest);
		// a status comment sent to the owner's own host where the user cache knows one (act addcmt, typ ST, iid, txt)
		table.put("/api/addcommentapi.php", this::statusRequest);
		table.put("/api/userListApp.php", this::userList);
		table.put("/api/userTopListApp.php", this::userTopList);
		table.put("/iui/wprofBasicApp.php", this::profileBasic);
		table.put("/iui/wprofMoreApp.php", this::profileMore);
		table.put("st1.microblog.example/api/followuserApp.php", this::followUser);
		table.put("/blog/deleteBan.php", this::ban);
		table.put("/api/mp4size.php", this::videoSize);
		table.put("mblog-logos.media-site.example/logo.php", this::logo);
	}

	static JSONObject ok() throws Exception {
		return new JSONObject().put("sts", "OK");
	}

	static JSONObject fail(String msg) throws Exception {
		return new JSONObject().put("sts", "ERR").put("msg", msg);
	}

	static String time(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(seconds * 1000));
	}

	static JSONObject account(Store store, String uid) {
		JSONObject account = store.find("accounts", "uid", uid);
		return account != null ? account : new JSONObject();
	}

	static int count(Store store, String table, String item) {
		return store.where(table, "item", item).size();
	}

	static boolean has(Store store, String table, String item, String from) {
		for (JSONObject row : store.where(table, "item", item))
			if (from.equals(row.optString("from")))
				return true;
		return false;
	}

	/** A post as the stream reads it: counts signed negative where the reader liked or saved it. */
	static JSONObject item(Store store, JSONObject post, String me, boolean withParent) throws Exception {
		String aid = post.getString("id");
		JSONObject owner = account(store, post.optString("uid"));
		JSONObject item = new JSONObject();
		item.put("aid", aid);
		item.put("uid", post.optString("uid"));
		item.put("unm", owner.optString("n"));
		item.put("msg", post.optString("msg"));
		item.put("tm", time(post.optLong("time")));
		item.put("mode", post.optString("mode"));
		int likes = count(store, "likes", aid), saves = count(store, "saves", aid);
		item.put("lks", String.valueOf(has(store, "likes", aid, me) ? -likes : likes));
		item.put("svs", String.valueOf(has(store, "saves", aid, me) ? -saves : saves));
		item.put("cmt", String.valueOf(count(store, "comments", aid)));
		item.put("rpt", String.valueOf(store.where("posts", "parent", aid).size()));
		item.put("px", "mblog-logos.media-site.example");
		item.put("bg", "www");
		item.put("sx", owner.optString("sex"));
		item.put("ag", PeopleEndpoints.age(owner));
		item.put("fl", "0");
		if (post.optString("lati").length() > 0) {
			item.put("lati", post.optString("lati"));
			item.put("long", post.optString("long"));
		}
		String attached = post.optString("item");
		if (attached.length() > 2) {
			JSONObject media = store.find("items", "id", attached.substring(2));
			if (media != null)
				item.put("arr", new JSONArray().put(media(media)));
		}
		String parent = post.optString("parent");
		if (withParent && parent.length() > 0) {
			JSONObject original = store.find("posts", "id", parent);
			if (original == null)
				item.put("par", "deleted");
			else
				item.put("par", item(store, original, me, false));
		}
		return item;
	}

	/** An attachment as the rows read it: image dir + thumbnail name, the file, its id and name. */
	static JSONObject media(JSONObject row) throws Exception {
		String type = row.optString("type");
		JSONObject media = new JSONObject();
		media.put("type", type.length() >= 2 ? type.substring(0, 2) : type);
		media.put("imgdir", "http://www.media-site.example/");
		String file = row.optString("file");
		// an upload (the uploads part's) keeps only its file name, stored under /d/<uid>/
		media.put("thm", row.optString("thm", file.isEmpty() || file.contains("/") ? "img/88aacc.png"
				: "d/" + row.optString("uid") + "/" + file));
		media.put("file", row.optString("file"));
		media.put("itemid", row.optString("id"));
		media.put("itemnm", row.optString("name"));
		media.put("bghost", Store.BLOG);
		return media;
	}

	/**
	 * The stream: t 0 all, 1 a user's (uid), 2 friends' (lst a friend list), 3 live (aidLast, orderType), 4
	 * followed users', 5 saved, 6 naming me or shared to me, 7 top (top likes|comments|reposts|saves|search with
	 * key), 100 one post (aid); newest first, page p of lmt; with the reader's friend lists (the people part's
	 * "friendLists").
	 */
	private Object activityList(Request request) throws Exception {
		final Store store = request.store();
		String me = request.uid();
		if (me.isEmpty())
			me = request.param("duid");
		String type = request.param("t"), uid = request.param("uid");
		List<JSONObject> posts = new ArrayList<JSONObject>();
		for (JSONObject post : store.table("posts")) {
			String from = post.optString("uid");
			boolean in;
			if (type.equals("100"))
				in = post.optString("id").equals(request.param("aid"));
			else if (type.equals("1"))
				in = from.equals(uid);
			else if (type.equals("2"))
				in = isFriend(store, me, from, request.param("lst"));
			else if (type.equals("4"))
				in = follows(store, me, from);
			else if (type.equals("5"))
				in = has(store, "saves", post.optString("id"), me);
			else if (type.equals("6"))
				in = post.optString("msg").contains(me + "[/u]") || shareTo(store, post.optString("id"), me) != null;
			else if (type.equals("7") && request.param("top").equals("search"))
				in = post.optString("msg").toLowerCase(Locale.US).contains(request.param("key").toLowerCase(Locale.US));
			else
				in = true;
			// the live roll asks for posts newer (getNewer) or older than the last one it holds (aidLast)
			int last = Store.number(request.param("aidLast"), 0), id = Store.number(post.optString("id"), 0);
			if (type.equals("3") && last > 0)
				in &= request.param("orderType").equals("getOlder") ? id < last : id > last;
			if (in)
				posts.add(post);
		}
		Collections.reverse(posts);
		if (type.equals("7") && !request.param("top").equals("search")) {
			final String table = request.param("top").equals("likes") ? "likes" : request.param("top").equals("saves")
					? "saves" : request.param("top").equals("comments") ? "comments" : "";
			Collections.sort(posts, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return score(b) - score(a);
				}

				int score(JSONObject post) {
					String aid = post.optString("id");
					return table.isEmpty() ? store.where("posts", "parent", aid).size() : count(store, table, aid);
				}
			});
		}
		int limit = Store.number(request.param("lmt"), 20), page = Math.max(1, Store.number(request.param("p"), 1));
		JSONArray data = new JSONArray();
		for (int i = (page - 1) * limit; i < posts.size() && i < page * limit; i++) {
			JSONObject item = item(store, posts.get(i), me, true), share = shareTo(store, posts.get(i).getString("id"), me);
			if (type.equals("6") && share != null) {
				item.put("pid", share.optString("from")).put("pnm", account(store, share.optString("from")).optString("n"));
				item.put("ptm", time(share.optLong("time"))).put("pms", share.optString("msg"));
			}
			data.put(item);
		}
		JSONArray groups = new JSONArray();
		for (JSONObject group : store.where("friendLists", "uid", me))
			groups.put(new JSONObject().put("list_id", group.getString("id")).put("list_name", group.optString("list_name")));
		return ok().put("data", data).put("friendGroupList", groups);
	}

	/** A user's logo (i): a plain square in a colour of its own. */
	private Object logo(Request request) throws Exception {
		int hash = request.param("i").hashCode() & 0x7f7f7f;
		return Images.solid(String.format("%06x", hash | 0x404040), "60", "60");
	}

	/** act like|unlike, uid (owner), iid (post): the reader's like of a post. */
	private Object likePost(Request request) throws Exception {
		Store store = request.store();
		String me = request.uid(), iid = request.param("iid");
		if (me.isEmpty())
			return fail("You are not signed in.");
		if (store.find("posts", "id", iid) == null)
			return fail("This post is deleted.");
		unmark(store, "likes", iid, me);
		if (request.param("act").equals("like"))
			store.add("likes", new JSONObject().put("from", me).put("to", request.param("uid")).put("item", iid));
		return ok().put("lks", String.valueOf(count(store, "likes", iid)));
	}

	/**
	 * act save|unsave|delete|report (aid) and share (aid, msg, list of friend ids): the reader's action on a post. A
	 * delete takes only the reader's own post; a second report is refused.
	 */
	private Object activityAction(Request request) throws Exception {
		Store store = request.store();
		String me = request.uid(), aid = request.param("aid").trim(), act = request.param("act");
		if (me.isEmpty())
			return fail("You are not signed in.");
		JSONObject post = store.find("posts", "id", aid);
		if (post == null)
			return fail("This post is deleted.");
		if (act.equals("save") || act.equals("unsave")) {
			unmark(store, "saves", aid, me);
			if (act.equals("save"))
				store.add("saves", new JSONObject().put("from", me).put("item", aid));
			return ok().put("svs", String.valueOf(count(store, "saves", aid)));
		} else if (act.equals("delete")) {
			if (!post.optString("uid").equals(me))
				return fail("This is not your post.");
			store.table("posts").remove(post);
			return ok();
		} else if (act.equals("share")) {
			String[] to = request.param("list").split(",");
			for (String uid : to)
				for (JSONObject block : store.where("blocks", "from", uid))
					if (block.optString("to").equals(me))
						return new JSONObject().put("sts", "blocked");
			for (String uid : to)
				if (store.find("accounts", "uid", uid.trim()) != null)
					store.add("shares", new JSONObject().put("from", me).put("to", uid.trim()).put("item", aid)
							.put("msg", request.param("msg")));
			return ok();
		} else if (act.equals("report")) {
			if (has(store, "reports", aid, me))
				return fail("You already reported.");
			store.add("reports", new JSONObject().put("from", me).put("item", aid));
			return ok();
		}
		return fail("Unknown action.");
	}

	/**
	 * A new post (act add): actmsg ("*mood* text" carries a mood), parent (a repost's original), item0 (type + item
	 * id of an attachment), hasLocation, lati, long. The reply is the new post's id, as text.
	 */
	private Object activityAdd(Request request) throws Exception {
		Store store = request.store();
		if (request.uid().isEmpty())
			return "";
		String text = request.param("actmsg"), mode = "";
		java.util.regex.Matcher mood = java.util.regex.Pattern.compile("^\\*([a-z ]+)\\* ?(.*)$", java.util.regex.Pattern.DOTALL).matcher(text);
		if (mood.matches()) {
			mode = mood.group(1);
			text = mood.group(2);
		}
		JSONObject post = new JSONObject().put("uid", request.uid()).put("msg", text).put("mode", mode);
		post.put("parent", request.param("parent")).put("item", request.param("item0"));
		if (request.param("hasLocation").equals("1"))
			post.put("lati", request.param("lati")).put("long", request.param("long"));
		return store.add("posts", post).getString("id");
	}

	/** itemID, type: data true where the item is one of the user's items of that type and not held for review. */
	private Object verifyItem(Request request) throws Exception {
		JSONObject item = request.store().find("items", "id", request.param("itemID"));
		boolean fine = item != null && item.optString("type").startsWith(request.param("type"))
				&& !item.optString("review").equals("pending");
		return ok().put("data", fine);
	}

	/**
	 * A comment (typ ST, uid the post's owner, aid, msg) on a post: the reply is the post's comment count, as text;
	 * a reader the owner blocked gets "You are blocked.".
	 */
	private Object postComment(Request request) throws Exception {
		Store store = request.store();
		String me = request.uid(), aid = request.param("aid");
		if (me.isEmpty())
			return "You are not signed in.";
		JSONObject post = store.find("posts", "id", aid);
		if (post == null)
			return "This post is deleted.";
		for (JSONObject block : store.where("blocks", "from", post.optString("uid")))
			if (block.optString("to").equals(me))
				return "You are blocked.";
		if (request.param("msg").trim().isEmpty())
			return "Please enter a comment.";
		store.add("comments", new JSONObject().put("item", aid).put("from", me).put("text", request.param("msg")));
		return String.valueOf(count(store, "comments", aid));
	}

	/**
	 * A post's comments (type comment) or reposts (type repost), newest first, lmt at most; with stt only those
	 * newer than that one: data[{nid uid unm note tm logo_src}].
	 */
	private Object commentList(Request request) throws Exception {
		Store store = request.store();
		String aid = request.param("aid"), after = request.param("stt");
		boolean reposts = request.param("type").equals("repost");
		List<JSONObject> rows = reposts ? store.where("posts", "parent", aid) : store.where("comments", "item", aid);
		JSONArray data = new JSONArray();
		int limit = Store.number(request.param("lmt"), 20);
		for (int i = rows.size() - 1; i >= 0 && data.length() < limit; i--) {
			JSONObject row = rows.get(i);
			if (!after.isEmpty() && Store.number(row.getString("id"), 0) <= Store.number(after, 0))
				break;
			String from = reposts ? row.optString("uid") : row.optString("from");
			JSONObject comment = new JSONObject().put("nid", row.getString("id")).put("uid", from);
			comment.put("unm", account(store, from).optString("n"));
			comment.put("note", reposts ? row.optString("msg") : row.optString("text"));
			comment.put("tm", time(row.optLong("time")));
			comment.put("logo_src", "http://mblog-logos.media-site.example/logo.php?s=1&i=" + from);
			comment.put("px", "mblog-logos.media-site.example").put("bg", "www").put("fl", "0");
			data.put(comment);
		}
		return ok().put("data", data);
	}

	/**
	 * Public status: with ststxt or stsmod a new status of the user (friend Y: friends only); else the statuses of a
	 * tab (type 3 public, 2 friends', 4 followed users', 1 one user's: uid), newest first, lmt at most, with stt only
	 * those newer: arr[{id us tm tx md lk cm nm px bg fl}].
	 */
	private Object statuses(Request request) throws Exception {
		Store store = request.store();
		String me = request.uid(), type = request.param("type");
		if (request.params.containsKey("ststxt") || request.params.containsKey("stsmod")) {
			if (me.isEmpty())
				return fail("You are not signed in.");
			if (request.param("ststxt").trim().isEmpty() && request.param("stsmod").isEmpty())
				return fail("You cannot post empty status.");
			store.add("statuses", new JSONObject().put("uid", me).put("text", request.param("ststxt"))
					.put("mood", request.param("stsmod")).put("friend", request.param("friend")));
			return ok();
		}
		List<JSONObject> rows = store.table("statuses");
		JSONArray arr = new JSONArray();
		int limit = Store.number(request.param("lmt"), 20), after = Store.number(request.param("stt"), 0);
		for (int i = rows.size() - 1; i >= 0 && arr.length() < limit; i--) {
			JSONObject row = rows.get(i);
			String id = row.getString("id"), from = row.optString("uid");
			if (Store.number(id, 0) <= after)
				break;
			boolean mine = from.equals(me), friend = isFriend(store, me, from, "");
			boolean in = type.equals("1") ? from.equals(request.param("uid")) && (mine || friend || !row.optString("friend").equals("Y"))
					: type.equals("2") ? friend : type.equals("4") ? follows(store, me, from)
					: mine || friend || !row.optString("friend").equals("Y");
			if (!in)
				continue;
			JSONObject owner = account(store, from);
			int likes = count(store, "likes", id), followers = store.where("follows", "to", from).size();
			JSONObject status = new JSONObject().put("id", id).put("us", from).put("tm", time(row.optLong("time")));
			status.put("tx", row.optString("text")).put("md", row.optString("mood")).put("nm", owner.optString("n"));
			status.put("lk", String.valueOf(has(store, "likes", id, me) ? -likes : likes));
			status.put("cm", String.valueOf(count(store, "comments", id)));
			status.put("px", "mblog-logos.media-site.example").put("bg", "www");
			status.put("fl", String.valueOf(follows(store, me, from) ? -followers : followers));
			arr.put(status);
		}
		return ok().put("arr", arr);
	}

	/** A reader's action on a status or its owner: act like|unlike (iid), follow|stop (uid), addcmt (iid, txt). */
	private Object statusRequest(Request request) throws Exception {
		Store store = request.store();
		String me = request.uid(), act = request.param("act"), iid = request.param("iid"), uid = request.param("uid");
		if (me.isEmpty())
			return fail("You are not signed in.");
		if (act.equals("like") || act.equals("unlike") || act.equals("addcmt")) {
			if (store.find("statuses", "id", iid) == null)
				return fail("This status is deleted.");
			if (act.equals("addcmt")) {
				if (request.param("txt").trim().isEmpty())
					return fail("Please enter a comment.");
				store.add("comments", new JSONObject().put("item", iid).put("from", me).put("text", request.param("txt")));
			} else {
				unmark(store, "likes", iid, me);
				if (act.equals("like"))
					store.add("likes", new JSONObject().put("from", me).put("to", uid).put("item", iid));
			}
			return ok();
		}
		if (act.equals("follow") || act.equals("stop")) {
			if (uid.equals(me))
				return fail("You can not follow yourself.");
			for (JSONObject row : store.where("follows", "from", me))
				if (row.optString("to").equals(uid))
					store.table("follows").remove(row);
			if (act.equals("follow"))
				store.add("follows", new JSONObject().put("from", me).put("to", uid));
			return ok();
		}
		return fail("Unknown action.");
	}

	/** A user as the user lists read one: uid unm cnt logo prof. */
	static JSONObject listedUser(Store store, String uid, int count) throws Exception {
		JSONObject user = new JSONObject().put("uid", uid).put("unm", account(store, uid).optString("n"));
		user.put("cnt", String.valueOf(count));
		user.put("logo", "http://mblog-logos.media-site.example/logo.php?s=1&i=" + uid);
		user.put("prof", Store.BLOG + "iui/wblog.php?uid=" + uid);
		return user;
	}

	/** Users after the one named by stt (the first listed), lmt at most, in a list's order. */
	static JSONArray page(Request request, List<JSONObject> users) {
		JSONArray data = new JSONArray();
		int limit = Store.number(request.param("lmt"), 100);
		boolean started = request.param("stt").isEmpty();
		for (JSONObject user : users) {
			if (started && data.length() < limit)
				data.put(user);
			if (user.optString("uid").equals(request.param("stt")))
				started = true;
		}
		return data;
	}

	/**
	 * The users of a list: type follower|following|friend of uid, like|save of the post aid; cnt is each one's
	 * follower count.
	 */
	private Object userList(Request request) throws Exception {
		Store store = request.store();
		String type = request.param("type"), uid = request.param("uid"), aid = request.param("aid");
		List<String> ids = new ArrayList<String>();
		if (type.equals("follower"))
			for (JSONObject row : store.where("follows", "to", uid))
				ids.add(row.optString("from"));
		else if (type.equals("following"))
			for (JSONObject row : store.where("follows", "from", uid))
				ids.add(row.optString("to"));
		else if (type.equals("friend"))
			for (JSONObject row : store.where("friends", "uid", uid))
				ids.add(row.optString("fid"));
		else if (type.equals("like") || type.equals("save"))
			for (JSONObject row : store.where(type.equals("like") ? "likes" : "saves", "item", aid))
				ids.add(row.optString("from"));
		else
			return fail("Unknown list.");
		List<JSONObject> users = new ArrayList<JSONObject>();
		for (String id : ids)
			users.add(listedUser(store, id, store.where("follows", "to", id).size()));
		return ok().put("data", page(request, users));
	}

	/**
	 * The top users (typeTop likes: likes their posts got, topMentioned: posts naming them, topFollowed: followers,
	 * topPost: posts), most first; cnt is that count.
	 */
	private Object userTopList(Request request) throws Exception {
		final Store store = request.store();
		String top = request.param("typeTop");
		List<JSONObject> users = new ArrayList<JSONObject>();
		for (JSONObject account : store.table("accounts")) {
			String uid = account.optString("uid");
			int count = 0;
			if (top.equals("likes"))
				count = store.where("likes", "to", uid).size();
			else if (top.equals("topFollowed"))
				count = store.where("follows", "to", uid).size();
			else if (top.equals("topPost"))
				count = store.where("posts", "uid", uid).size();
			else if (top.equals("topMentioned"))
				for (JSONObject post : store.table("posts"))
					if (post.optString("msg").contains(uid + "[/u]"))
						count++;
			if (count > 0)
				users.add(listedUser(store, uid, count));
		}
		Collections.sort(users, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.optInt("cnt") - a.optInt("cnt");
			}
		});
		return ok().put("data", page(request, users));
	}

	/**
	 * A user's microblog profile (uid): data{blogName logourl isOnline sexAge desc blogurl}; with action
	 * checkIsBanned whether the user blocked the reader (isBanned).
	 */
	private Object profileBasic(Request request) throws Exception {
		Store store = request.store();
		String uid = request.param("uid");
		JSONObject account = store.find("accounts", "uid", uid);
		if (account == null)
			return fail("No such user.");
		if (request.param("action").equals("checkIsBanned")) {
			boolean banned = false;
			for (JSONObject block : store.where("blocks", "from", uid))
				banned |= block.optString("to").equals(request.uid());
			return ok().put("isBanned", banned);
		}
		JSONObject data = new JSONObject().put("blogName", account.optString("n"));
		data.put("logourl", "http://mblog-logos.media-site.example/logo.php?s=1&i=" + uid);
		data.put("isOnline", PeopleEndpoints.online(account));
		data.put("blogurl", Store.BLOG + "iui/wblog.php?uid=" + uid);
		String sexAge = (account.optString("sex") + " " + PeopleEndpoints.age(account)).trim();
		if (!sexAge.isEmpty())
			data.put("sexAge", sexAge);
		if (account.optString("desc").length() > 0)
			data.put("desc", account.optString("desc"));
		return ok().put("data", data);
	}

	/** A user's counts (uid) and the reader's follow action: data{flwcnt flwingcnt friendcnt postcnt pubpiccnt streampiccnt followaction}. */
	private Object profileMore(Request request) throws Exception {
		Store store = request.store();
		String uid = request.param("uid");
		int streamPictures = 0;
		for (JSONObject post : store.where("posts", "uid", uid))
			if (post.optString("item").startsWith("SS"))
				streamPictures++;
		int pictures = 0;
		for (JSONObject item : store.where("items", "uid", uid))
			if (item.optString("type").startsWith("SS"))
				pictures++;
		JSONObject data = new JSONObject();
		data.put("flwcnt", String.valueOf(store.where("follows", "to", uid).size()));
		data.put("flwingcnt", String.valueOf(store.where("follows", "from", uid).size()));
		data.put("friendcnt", String.valueOf(store.where("friends", "uid", uid).size()));
		data.put("postcnt", String.valueOf(store.where("posts", "uid", uid).size()));
		data.put("pubpiccnt", String.valueOf(pictures));
		data.put("streampiccnt", String.valueOf(streamPictures));
		data.put("followaction", follows(store, request.uid(), uid) ? "Unfollow" : "Follow");
		return ok().put("data", data);
	}

	/** act follow|unfollow, uid (the user), duid (the reader): the reader's follow of a user. */
	private Object followUser(Request request) throws Exception {
		Store store = request.store();
		String me = request.uid(), uid = request.param("uid");
		if (me.isEmpty())
			return fail("You are not signed in.");
		if (store.find("accounts", "uid", uid) == null || uid.equals(me))
			return fail("You can not follow this user.");
		for (JSONObject row : store.where("follows", "from", me))
			if (row.optString("to").equals(uid))
				store.table("follows").remove(row);
		if (request.param("act").equals("follow"))
			store.add("follows", new JSONObject().put("from", me).put("to", uid));
		return ok();
	}

	/**
	 * A block from a profile (m A, uid; no other part's file here has it): the reader blocks the user, who can then
	 * no longer comment on or write to the reader.
	 */
	private Object ban(Request request) throws Exception {
		Store store = request.store();
		String me = request.uid(), uid = request.param("uid");
		if (me.isEmpty() || store.find("accounts", "uid", uid) == null)
			return fail(me.isEmpty() ? "You are not signed in." : "No such user.");
		boolean known = false;
		for (JSONObject block : store.where("blocks", "from", me))
			known |= block.optString("to").equals(uid);
		if (request.param("m").equals("A") && !known)
			store.add("blocks", new JSONObject().put("from", me).put("to", uid));
		return ok();
	}

	/** The size in bytes of a stored video (file, its path), as the download's progress reads it: {"mp4": n}. */
	private Object videoSize(Request request) throws Exception {
		byte[] file = request.store().file(request.param("file"));
		return new JSONObject().put("mp4", file == null ? "0" : String.valueOf(file.length));
	}

	/** Drops the reader's mark (like, save) of a post. */
	static void unmark(Store store, String table, String item, String from) {
		for (JSONObject row : store.where(table, "item", item))
			if (from.equals(row.optString("from")))
				store.table(table).remove(row);
	}

	/** Whether other is a friend of me and, with a list, a member of that friend list of me. */
	static boolean isFriend(Store store, String me, String other, String list) {
		for (JSONObject row : store.where("friends", "uid", me))
			if (row.optString("fid").equals(other) && (list.isEmpty() || inList(store, me, list, other)))
				return true;
		return false;
	}

	/** Whether other is in me's friend list (the people part's "friendLists": uid, list_name, members "a,b"). */
	static boolean inList(Store store, String me, String list, String other) {
		JSONObject row = store.find("friendLists", "id", list);
		return row != null && row.optString("uid").equals(me) && ("," + row.optString("members") + ",").contains("," + other + ",");
	}

	/** The latest share of a post to a user, or null. */
	static JSONObject shareTo(Store store, String aid, String uid) {
		JSONObject found = null;
		for (JSONObject share : store.where("shares", "item", aid))
			if (share.optString("to").equals(uid))
				found = share;
		return found;
	}

	static boolean follows(Store store, String me, String other) {
		for (JSONObject row : store.where("follows", "from", me))
			if (row.optString("to").equals(other))
				return true;
		return false;
	}

}
