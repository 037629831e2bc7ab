/*
 * Loads a category's key list in the background, given a key and a title. Back on the UI thread,
 * it applies the category if the fetch succeeded and the shared categoryLists map holds a
 * non-empty array for that key. Otherwise it shows a network toast and finishes the list screen.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

class CategoryLoadTask extends AsyncTask<String, Void, Boolean> {
	CategoryLoadTask(WallpaperList wallpaper) {
		this.list = wallpaper;
	}

	final WallpaperList list;

	String key;

	String title;

	protected Boolean loadCategory(final String[] args) {
		// The key is at index 0 and the title at index 1. Both are kept in fields because
		// showResult runs later, on the UI thread.
		key = args[0];
		title = args[1];
		return list.fetchKeyList(key);
	}

	protected void showResult(Boolean loaded) {
		if ((WallpaperList.categoryLists.get(key) != null) && (((String[]) WallpaperList.categoryLists.get(key)).length > 0) && (loaded.booleanValue())) {
			list.applyCategory(key, title);
			return;
		}
		Toast.makeText(list.context,"network is temporarily unavailable, please try again." ,Toast.LENGTH_SHORT).show();
		list.finish();
	}

	protected Boolean doInBackground(final String... args) {
		return loadCategory(args);
	}

	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

}
