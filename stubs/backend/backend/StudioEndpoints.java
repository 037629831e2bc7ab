/*
 * Backend stand-in, studio part: greetings and the studio tools. The greeting cards, their categories and the
 * card templates are server content (data.json "studio"); a card's picture is a solid-colour image of its size.
 */
package backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class StudioEndpoints implements Endpoints.Part {

	public void register(Endpoints table) {
		table.put("mmm.greetingcards.example/api/fetchItemKeyList.php", request -> categories(request, "cardCategories"));
		table.put("/api/fetchCmtCatlist.php", request -> categories(request, "goodieCategories"));
		table.put("/api/fetchGreetingsApp.php", request -> cards(request, "GT", false));
		table.put("/api/fetchCmtList.php", request -> cards(request, "CMT", false));
		table.put("/api/fetchCmtSrchList.php", request -> cards(request, null, true));
		table.put("/cmt/cmt_img.php", this::cardImage);
		table.put("/api/fetchTemplates.php", this::templates);
		table.put("/api/fetchBackgrounds.php", request -> names(request, "backgrounds"));
		table.put("/api/fetchStickers.php", request -> names(request, "stickers"));
		table.put("/api/cmt_convertApp.php", this::shareAsCard);
		try {
			// The card editor's pictures (backgrounds, clipart) are served at the paths that data.json names.
			File file = new File(System.getProperty("backend.data", "stubs/backend/data.json"));
			JSONObject images = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
					.getJSONObject("studio").getJSONObject("images");
			for (Iterator<String> paths = images.keys(); paths.hasNext();) {
				String path = paths.next();
				final String colour = images.getString(path);
				table.put(path, request -> Images.solid(colour, "320", "240"));
			}
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in: studio images", e);
		}
	}

	/** A list of the card editor's file names (data field of sts OK). */
	private Object names(Request request, String list) throws Exception {
		return new JSONObject().put("sts", "OK").put("data", request.store().data("studio").getJSONArray(list));
	}

	/** The keys and names of a list of card categories. */
	private Object categories(Request request, String list) throws Exception {
		JSONObject categories = request.store().data("studio").getJSONObject(list);
		return new JSONObject().put("sts", "OK").put("keys", categories.getJSONArray("keys"))
				.put("vals", categories.getJSONArray("vals"));
	}

	/**
	 * A page (lmt from stt) of the cards of a kind (GT greeting cards, CMT goodies) in category cat; a search takes
	 * the cards of any kind whose name holds key. num counts them all.
	 */
	private Object cards(Request request, String kind, boolean search) throws Exception {
		JSONArray all = allCards(request.store()), found = new JSONArray();
		String key = request.param("key").toLowerCase(Locale.US);
		for (int i = 0; i < all.length(); i++) {
			JSONObject card = all.getJSONObject(i);
			boolean in = search ? key.length() > 0 && card.getString("cmt_name").toLowerCase(Locale.US).contains(key)
					: card.getString("kind").equals(kind) && card.getString("cat").equals(request.param("cat"));
			if (in)
				found.put(card);
		}
		int start = Store.number(request.param("stt"), 0), limit = Store.number(request.param("lmt"), 30);
		JSONArray data = new JSONArray();
		for (int i = start; i < found.length() && i < start + limit; i++) {
			JSONObject card = found.getJSONObject(i), row = new JSONObject();
			for (String field : new String[] { "cmt_id", "cmt_name", "file", "width", "height" })
				row.put(field, card.getString(field));
			row.put("logo_url", card.has("uid") ? PicturesEndpoints.PRE + "/" + card.getString("uid") + "/" + card.getString("file")
					: "http://www.media-site.example/img/" + card.getString("color") + ".png?w=80&h=60");
			data.put(row);
		}
		return new JSONObject().put("sts", "OK").put("num", String.valueOf(found.length())).put("data", data);
	}

	/** Card i's picture at its size. */
	private Object cardImage(Request request) throws Exception {
		JSONArray all = allCards(request.store());
		for (int i = 0; i < all.length(); i++) {
			JSONObject card = all.getJSONObject(i);
			if (card.getString("cmt_id").equals(request.param("i")))
				return card.has("uid") ? request.store().file("/d/" + card.getString("uid") + "/" + card.getString("file"))
						: Images.solid(card.getString("color"), card.getString("width"), card.getString("height"));
		}
		return null;
	}

	/**
	 * Shares the signed-in user's uploaded picture (item) as a goodie that others can send: a "cards" row {cmt_id,
	 * cmt_name, kind CMT, cat "shared", file, width, height, uid}.
	 */
	private Object shareAsCard(Request request) throws Exception {
		Store store = request.store();
		JSONObject item = store.find("items", "id", request.param("item"));
		if (request.account == null || item == null || !item.optString("uid").equals(request.uid()))
			return new JSONObject().put("sts", "Item not found.");
		if (store.find("cards", "cmt_id", item.getString("id")) == null) {
			JSONObject card = new JSONObject().put("cmt_id", item.getString("id")).put("cmt_name", item.optString("name"));
			card.put("kind", "CMT").put("cat", "shared").put("file", item.optString("file")).put("uid", item.getString("uid"));
			store.add("cards", card.put("width", item.optString("width", "320")).put("height", item.optString("height", "240")));
		}
		return new JSONObject().put("sts", "OK");
	}

	/** The catalogue's cards and the cards users shared. */
	private static JSONArray allCards(Store store) throws Exception {
		JSONArray all = new JSONArray(store.data("studio").getJSONArray("cards").toString());
		for (JSONObject card : store.table("cards"))
			all.put(card);
		return all;
	}

	/** The fun-text card templates: parallel lists of background, font, colours, shadow and font size. */
	private Object templates(Request request) throws Exception {
		JSONObject templates = request.store().data("studio").getJSONObject("templates");
		return new JSONObject(templates.toString()).put("sts", "OK");
	}
}
