/*
 * Backend stand-in, uploads part: a user's blog albums, photo uploads (items of the shared store, files kept at
 * /d/<uid>/<file>) and the share of new uploads with all friends (pmm rows).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

final class UploadsEndpoints implements Endpoints.Part {

	public void register(Endpoints table) {
		table.put("/api/fetchAlbumList.php", this::albums);
		table.put("/blog/uploadIphoneV.php", this::upload);
		table.put("/api/sendPMMMUltiple.php", this::shareWithFriends);
	}

	/** The signed-in user's albums ("albums": album_id, album_name); album_name makes a new one, then selected (sel). */
	private Object albums(Request request) throws Exception {
		if (request.account == null)
			return new JSONObject().put("sts", "Please log in first.");
		Store store = request.store();
		JSONObject reply = new JSONObject().put("sts", "OK");
		String name = request.param("album_name").trim();
		if (!name.isEmpty()) {
			JSONObject album = null;
			for (JSONObject row : store.where("albums", "uid", request.uid()))
				if (row.optString("album_name").equalsIgnoreCase(name))
					album = row;
			if (album == null)
				album = store.add("albums", new JSONObject().put("uid", request.uid()).put("album_name", name));
			reply.put("sel", album.getString("id"));
		}
		JSONArray albums = new JSONArray();
		for (JSONObject row : store.where("albums", "uid", request.uid()))
			albums.put(new JSONObject().put("album_id", row.getString("id")).put("album_name", row.getString("album_name")));
		return reply.put("albums", albums);
	}

	/**
	 * Multipart "file" with i_cat, album ("u" + id), type (3 photo, 2 video, 1 tone), itemname, setting (PUBLIC,
	 * FRIEND, PRIVATE), tm, uri: a new item of the signed-in user (its size in KB); its id and the user's blog.
	 */
	private Object upload(Request request) throws Exception {
		JSONObject account = request.account;
		if (account == null)
			return new JSONObject().put("status", "Please log in first.");
		byte[] file = request.files.get("file");
		if (file == null || file.length == 0)
			return new JSONObject().put("status", "No file was sent.");
		Store store = request.store();
		String id = store.nextId(), type = request.param("type");
		String name = request.fileNames.get("file"), extension = name != null && name.lastIndexOf('.') > 0
				? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
		String fileName = id + extension;
		store.putFile("/d/" + request.uid() + "/" + fileName, file);
		JSONObject item = new JSONObject().put("id", id).put("uid", request.uid());
		item.put("type", "2".equals(type) ? "VD" : "1".equals(type) ? "RT" : "SS");
		item.put("name", request.param("itemname").isEmpty() ? "app image" : request.param("itemname"));
		item.put("file", fileName).put("size", String.valueOf(file.length / 1024)).put("cat", request.param("i_cat"));
		item.put("album", request.param("album").replaceFirst("^u", ""));
		item.put("setting", request.param("setting").isEmpty() ? "PUBLIC" : request.param("setting"));
		item.put("tm", request.param("tm")).put("uri", request.param("uri"));
		store.add("items", item);
		return new JSONObject().put("status", "OK").put("item", id).put("blog", account.optString("blog"));
	}

	/**
	 * vc, itemids ("a,b"), share=all, message: each of the user's items sent to each friend (pmm rows). A reshare
	 * names the items' owner (item_user_id) and the friend it came from (from_id, kept as "via"): another user's
	 * item is sent unless it is private.
	 */
	private Object shareWithFriends(Request request) throws Exception {
		if (request.account == null)
			return new JSONObject().put("sts", "Please log in first.");
		Store store = request.store();
		String owner = request.param("item_user_id").isEmpty() ? request.uid() : request.param("item_user_id");
		int sent = 0;
		for (String itemId : request.param("itemids").split(",")) {
			JSONObject item = store.find("items", "id", itemId.trim());
			if (item == null || !item.optString("uid").equals(owner)
					|| !owner.equals(request.uid()) && "PRIVATE".equals(item.optString("setting")))
				continue;
			for (JSONObject friend : store.where("friends", "uid", request.uid())) {
				store.add("pmm", new JSONObject().put("from", request.uid()).put("to", friend.getString("fid"))
						.put("item", item.getString("id")).put("note", request.param("message")).put("read", false)
						.put("via", request.param("from_id")));
				sent++;
			}
		}
		return new JSONObject().put("sts", "OK").put("sent", String.valueOf(sent));
	}
}
