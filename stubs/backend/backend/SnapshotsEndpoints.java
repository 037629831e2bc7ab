/*
 * Backend stand-in, snapshots part: the snapshots feed.
 * A snapshot is a row of "snapshots" {id, from, message, items (uploaded item ids), lists, lat, lng, address, time};
 * each recipient gets a "snaps" row {from, to, snapshot} (the home badge counts them); likes are "likes" rows
 * {from, to, item}, comments the shared "comments" {item, from, text}.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class SnapshotsEndpoints implements Endpoints.Part {

	public void register(Endpoints table) {
		table.put("/api/getsnapshots.php", this::snapshots);
		table.put("/api/togglesnapshotlikeflag.php", this::toggleLike);
		table.put("/api/addsnapcomment.php", this::addComment);
		table.put("/api/addsnapshot.php", this::addSnapshot);
		table.put("/api/resharesnapshot.php", this::reshare);
	}

	private static JSONObject status(String sts) throws Exception {
		return new JSONObject().put("sts", sts);
	}

	private static String time(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(seconds * 1000));
	}

	private static String logo(String uid) {
		return "http://www.media-site.example/img/" + String.format("%06x", (uid.hashCode() & 0x7f7f7f) | 0x404040) + ".png";
	}

	private static String name(Store store, String uid) {
		JSONObject account = store.find("accounts", "uid", uid);
		return account == null ? "" : account.optString("n");
	}

	/**
	 * The feed of user_id: the snapshots the user sent and, for the reader's own feed, those sent to the reader;
	 * newest first, from start, total at most: data[{snapshot_id message comments likes sender logo sender_name
	 * like_flag post_time medias[] snap_comments[]}].
	 */
	private Object snapshots(Request request) throws Exception {
		Store store = request.store();
		String me = request.uid(), user = request.param("user_id");
		if (me.isEmpty())
			return status("You are not signed in.");
		List<JSONObject> shown = new ArrayList<JSONObject>();
		List<JSONObject> rows = store.table("snapshots");
		for (int i = rows.size() - 1; i >= 0; i--) {
			JSONObject row = rows.get(i);
			boolean received = false;
			for (JSONObject snap : store.where("snaps", "snapshot", row.getString("id")))
				received |= snap.optString("to").equals(me);
			if (row.optString("from").equals(user) || (user.equals(me) && received))
				shown.add(row);
		}
		int start = Store.number(request.param("start"), 0), total = Store.number(request.param("total"), 50);
		JSONArray data = new JSONArray();
		for (int i = start; i < shown.size() && data.length() < total; i++)
			data.put(snapshot(store, shown.get(i), me));
		return status("OK").put("data", data);
	}

	private static JSONObject snapshot(Store store, JSONObject row, String me) throws Exception {
		String id = row.getString("id"), from = row.optString("from");
		JSONObject item = new JSONObject().put("snapshot_id", id).put("message", row.optString("message"));
		List<JSONObject> comments = store.where("comments", "item", id);
		item.put("comments", String.valueOf(comments.size()));
		item.put("likes", String.valueOf(store.where("likes", "item", id).size()));
		item.put("sender", from).put("sender_name", name(store, from)).put("logo", logo(from));
		item.put("like_flag", MblogEndpoints.has(store, "likes", id, me) ? "1" : "0");
		item.put("post_time", time(row.optLong("time")));
		JSONArray medias = new JSONArray();
		for (String itemId : row.optString("items").split(",")) {
			JSONObject media = store.find("items", "id", itemId.trim());
			if (media != null)
				medias.put("http://www.media-site.example" + (media.optString("file").isEmpty() ? "/img/"
						+ media.optString("colour", "88aacc") + ".png" : "/d/" + media.optString("uid") + "/" + media.optString("file")));
		}
		item.put("medias", medias);
		JSONArray snapComments = new JSONArray();
		for (JSONObject comment : comments) {
			String poster = comment.optString("from");
			snapComments.put(new JSONObject().put("snapshot_id", id).put("poster_id", poster)
					.put("poster_name", name(store, poster)).put("comment", comment.optString("text"))
					.put("post_time", time(comment.optLong("time"))).put("logo", logo(poster)));
		}
		item.put("snap_comments", snapComments);
		return item;
	}

	/** snapshot_id: the reader's like of a snapshot, on or off. */
	private Object toggleLike(Request request) throws Exception {
		Store store = request.store();
		String me = request.uid(), id = request.param("snapshot_id");
		JSONObject row = store.find("snapshots", "id", id);
		if (me.isEmpty() || row == null)
			return status(me.isEmpty() ? "You are not signed in." : "No such snapshot.");
		if (MblogEndpoints.has(store, "likes", id, me))
			MblogEndpoints.unmark(store, "likes", id, me);
		else
			store.add("likes", new JSONObject().put("from", me).put("to", row.optString("from")).put("item", id));
		return status("OK");
	}

	/** snapshot_id, comment: the reader's comment on a snapshot. */
	private Object addComment(Request request) throws Exception {
		Store store = request.store();
		String me = request.uid(), id = request.param("snapshot_id");
		if (me.isEmpty())
			return status("You are not signed in.");
		if (store.find("snapshots", "id", id) == null || request.param("comment").trim().isEmpty())
			return status("No comment taken.");
		store.add("comments", new JSONObject().put("item", id).put("from", me).put("text", request.param("comment")));
		return status("OK");
	}

	/**
	 * message, items (uploaded item ids), lists (friend list ids; none or -1 for all friends), lat, lng, address:
	 * a new snapshot of the reader, sent to the friends of those lists.
	 */
	private Object addSnapshot(Request request) throws Exception {
		Store store = request.store();
		String me = request.uid();
		if (me.isEmpty())
			return status("You are not signed in.");
		if (request.param("items").trim().isEmpty())
			return status("Please choose a photo.");
		JSONObject row = new JSONObject().put("from", me).put("message", request.param("message"));
		row.put("items", request.param("items")).put("lists", request.param("lists"));
		row.put("lat", request.param("lat")).put("lng", request.param("lng")).put("address", request.param("address"));
		send(store, store.add("snapshots", row), me, request.param("lists"));
		return status("OK");
	}

	/** snapshot_id, lists: sends a snapshot on to the reader's friends of those lists. */
	private Object reshare(Request request) throws Exception {
		Store store = request.store();
		String me = request.uid();
		JSONObject row = store.find("snapshots", "id", request.param("snapshot_id"));
		if (me.isEmpty() || row == null)
			return status(me.isEmpty() ? "You are not signed in." : "No such snapshot.");
		send(store, row, me, request.param("lists"));
		return status("OK");
	}

	/** A "snaps" row to each friend of the sender in the lists ("friendLists" ids; all friends for none or -1). */
	private static void send(Store store, JSONObject snapshot, String from, String lists) throws Exception {
		boolean all = lists.trim().isEmpty() || ("," + lists.replace(" ", "") + ",").contains(",-1,");
		for (JSONObject friend : store.where("friends", "uid", from)) {
			boolean in = all;
			for (String list : lists.split(","))
				in |= MblogEndpoints.inList(store, from, list.trim(), friend.optString("fid"));
			if (in)
				store.add("snaps", new JSONObject().put("from", from).put("to", friend.optString("fid"))
						.put("snapshot", snapshot.getString("id")));
		}
	}
}
