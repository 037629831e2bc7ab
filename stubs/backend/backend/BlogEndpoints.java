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

	public void register(Endpoints table) {
		table.put("/api/fetchCmtsApp.php", this::comments);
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
	 * (p) at a time: data [{nid, uid, unm, note, tm, px, mediaType, cmtFor, forItemID, cmt}] and their count cnt; with
	 * like=1 the likers (like [{uid, unm, sx, ag, px, bg}]) and their count lkcnt. i=nid first deletes that comment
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
		int start = ProfilesEndpoints.parse(request.param("p")) * PAGE;
		JSONArray data = new JSONArray();
		for (int i = comments.size() - 1 - start; i >= 0 && data.length() < PAGE; i--) {
			JSONObject comment = comments.get(i), from = store.find("accounts", "uid", comment.optString("from"));
			JSONObject row = new JSONObject().put("nid", comment.getString("id")).put("uid", comment.optString("from"));
			row.put("unm", from == null ? "" : from.optString("n")).put("px", "www.media-site.example");
			row.put("note", comment.optString("text")).put("tm", ProfilesEndpoints.time(comment.optLong("time")));
			row.put("mediaType", comment.optString("mediaType", "text"));
			if (item.isEmpty() && !commentFor(store, comment).isEmpty())
				row.put("cmtFor", commentFor(store, comment)).put("forItemID", comment.optString("item"));
			if (comment.has("cmt"))
				row.put("cmt", comment.getString("cmt"));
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
					likers.put(ProfilesEndpoints.person(user).put("uid", user.getString("uid")).put("unm", user.optString("n")));
			}
			reply.put("like", likers).put("lkcnt", likes.size());
		}
		return reply;
	}
}
