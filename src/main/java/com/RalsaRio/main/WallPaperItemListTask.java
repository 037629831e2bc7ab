/*
 * Loads a page of items for the player in the background and, on the UI thread, replaces the
 * player's item list with it. A reply with sts OK may update totalCount, supplies up to 30 items
 * from its album array, and moves startIndex to startOffset. If the player's position falls inside
 * the new window, that item becomes current and its image loads. The fetching overlay is hidden
 * whatever the outcome.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class WallPaperItemListTask extends AsyncTask<String, Void, String> {
	final WallPaperPhotoPlayer player;
	

	WallPaperItemListTask(WallPaperPhotoPlayer player) {
		super();
		this.player = player;
	}

	protected String fetchItems(String... vals) {
		String jsonStr = null;
		try {
			AppLog.logVerbose("FFM", "fetching itemlist");
			// Exceptions are logged and turn into null, which applyItems treats as no data.
			jsonStr = player.fetchItems(player.key);
		} catch (Exception e) {
			AppLog.logDebug("FFM", "itemlist fetching exception="
					+ e.toString());
		}
		return jsonStr;
	}

	protected void applyItems(String jsonStr) {
		if (jsonStr != null) {
			try {
				AppLog.logDebug("FFM", "json=" + jsonStr);
				JSONObject jsonObj = new JSONObject(jsonStr);
				String sts = jsonObj.getString("sts");
				sts = sts.trim();
				if (sts.equals("OK")) {

					if (jsonObj.has("num")) {
						int num = Integer.valueOf(jsonObj.getString("num"));
						// A num of 0 or less keeps the old total; for example, "0" leaves
						// totalCount unchanged.
						if (num > 0) {
							player.totalCount = num;
						}
					}

					// A missing album array throws before the list is touched, so the old items
					// stay.
					JSONArray array = jsonObj.getJSONArray("album");
					Integer count = array.length();

					// The list is replaced, not appended, once the whole reply has parsed; it holds
					// only the window starting at startOffset.
					ArrayList<BlogItem> items = new ArrayList<BlogItem>();
					// at most 30 items are taken from one response
					for (int i = 0; i < count && i < 30; i++) {
						JSONObject hpSub = array.getJSONObject(i);
						BlogItem item = player.parseBlogItem(hpSub);
						items.add(item);
					}
					player.itemList.clear();
					player.itemList.addAll(items);
					player.listCount = items.size();
					player.startIndex = player.startOffset;
					AppLog.logDebug("FFM", "postexe cnt="
							+ String.valueOf(player.listCount) + ", start="
							+ player.startIndex);
					// With startIndex 60, listCount 30 and position 75, idx is 15 and item 15
					// becomes current. Position 95 falls outside the window, so currentItem is
					// left unchanged and no image loads.
					if (player.position >= player.startIndex
							&& (player.position - player.startIndex) < player.listCount) {
						int idx = player.position - player.startIndex;
						AppLog.logDebug("FFM", "curpos="
								+ player.position + ", idx=" + idx);
						if (idx >= 0 && idx < player.itemList.size()) {
							player.currentItem = player.itemList.get(idx);
							String src = player.currentItem.imageUrl;
							player.loadImage(src);
						}
					}

				}

			} catch (Exception ex) {
				AppLog.logDebug("FFM", "itemlist fetching exception="
						+ ex.toString());
			}
		}
		// Runs after a null or failed reply too, so the loading overlay does not stay up.
		if (player.fetchingLayout != null
				&& player.fetchingLayout.getVisibility() != View.GONE) {
			player.fetchingLayout.setVisibility(View.GONE);
		}
		
	}

	@Override
	protected String doInBackground(String... vals) {
		return fetchItems(vals);
	}

	@Override
	protected void onPostExecute(String jsonStr) {
		applyItems(jsonStr);
	}

}
