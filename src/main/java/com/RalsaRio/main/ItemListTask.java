/*
 * Fetches one page of items for the list's current searchKey in the background and merges it into
 * the list on the UI thread. A reply is used only when its "sts" is "OK": "num" updates
 * totalCount, and up to 30 "album" entries are parsed. Entries are deduplicated by id through
 * adapterItems, appended to items and counted into startOffset. New items refresh the grid and
 * post a title update. The loading bar is hidden whatever the outcome.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

class ItemListTask extends AsyncTask<String, Void, String> {
	ItemListTask(WallpaperList wallpaper) {
		this.list = wallpaper;
	}

	final WallpaperList list;

	protected String loadItems(final String[] args) {
		// A failed request leaves this null, which applyResult treats as no data.
		String items = null;
		try {
			items = list.requestItemList(list.searchKey);
		} catch (Exception e) {
			AppLog.logVerbose("Exception", e.toString());
		}
		return items;
	}

	protected void applyResult(String JSONString) {
		if (JSONString != null) {
			try {
				Boolean updated = false;
				JSONObject jsonObject = new JSONObject(JSONString);
				String code = jsonObject.getString("sts").trim();

				if (code.equals("OK")) {
					if (jsonObject.has("num")) {
						int count = Integer.valueOf(jsonObject.getString("num"));
						// A count of zero keeps the previous total.
						if (count > 0)
							list.totalCount = Integer.valueOf(count);
					}
					JSONArray jsonArray = jsonObject.getJSONArray("album");
					Integer number = Integer.valueOf(jsonArray.length());

					for (Integer i = Integer.valueOf(0); (i < number)
							&& (i < 30); i++) {
						JSONObject jsonItem = jsonArray.getJSONObject(i
								.intValue());
						BlogItem parsedItem = list.parseBlogItem(jsonItem);
						// Ids already in adapterItems are skipped, so startOffset counts only
						// items actually added: a page of 30 with 2 repeats raises it by 28.
						if (!list.adapterItems.contains(parsedItem.id)) {
							list.items.add(parsedItem);
							list.adapterItems.add(parsedItem.id);
							list.startOffset = Integer
									.valueOf(1 + list.startOffset
											.intValue());
							updated = true;
						}
					}
					// pageNumber advances after a non-empty page, except in the tags library,
					// which only logs it.
					if ((!list.libraryKey.equals(MediaLibrary.tagsKey))
							&& (number.intValue() > 0)) {
						list.pageNumber = (1 + list.pageNumber);
					} else {
						AppLog.logDebug("FFM", "library page=" + list.pageNumber);
					}
				}
				// When nothing new arrived, the adapter is not notified and lastFetchTime is
				// unchanged.
				if (updated) {
					list.lastFetchTime = System.currentTimeMillis();
					list.adapter.notifyDataSetChanged();
					list.grid.postDelayed(new WallpaperListRefreshRunnable(this), 50L);
				}
			} catch (Exception e) {
				AppLog.logVerbose("error", e.toString());
			}
		}
		// The bar is hidden after success, error or null alike, which lets AlbumAdapter's GONE
		// check start the next fetch.
		if ((list.fetchingLayout != null)
				&& (list.fetchingLayout.getVisibility() != View.GONE)) {
			list.fetchingLayout.setVisibility(View.GONE);
		}
	}

	protected String doInBackground(final String... args) {
		return loadItems(args);
	}

	protected void onPostExecute(String result) {
		applyResult(result);
	}

}
