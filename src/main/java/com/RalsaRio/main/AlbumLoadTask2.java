/*
 * Loads one page of album entries off the UI thread and appends them to the category screen.
 * doInBackground calls requestAlbums, which returns the raw reply text, or null if any exception
 * is thrown. onPostExecute passes that text to applyAlbums on the UI thread. applyAlbums parses
 * the JSON, updates the counters and the static per-album lists on AlbumCat, and refreshes the
 * adapter. It then hides the fetching layout if it is showing.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

class AlbumLoadTask2 extends AsyncTask<String, Integer, String> {
	final AlbumCat cat;
	
	AlbumLoadTask2(AlbumCat cat) {
		this.cat = cat;
	}
	
	/**
	 * Any failure inside fetchCategoryItemList is swallowed, so a network or server error reaches
	 * applyAlbums as null.
	 */
	protected String requestAlbums(String... params) {
		String result = null;
		try {
			 result = cat.fetchCategoryItemList();
		} catch (Exception e) {}
		return result;
	}
	
	protected void applyAlbums(String result) {
		if (result != null) {
			Boolean success = false;
			try {
				JSONObject obj = new JSONObject(result);
				String sts = obj.getString("sts");
				// Any sts other than OK skips all updates, but the fetching layout is still hidden
				// below.
				if (sts.trim().equals("OK")) {
	        		if (obj.has("num")) {
	    				// num arrives as text, so "12" gives a title of the form "Name  ( 12 )";
	    				// non-numeric text throws into the catch.
	    				Integer num = Integer.valueOf(obj.getString("num"));
	    				if (num > 0) {
	    					cat.totalItems = num.intValue();
	    					cat.libraryTitle.setText(cat.libraryName + "  ( " + num + " )");
	    				}
	    			}
					JSONArray array = obj.getJSONArray("album");
					Integer count = (Integer) array.length();
					// pageNumber advances only when this page held at least one album, so an empty
					// page leaves the next request on the same page.
					if (count > 0)
						cat.pageNumber ++;
					Integer loop = 0;
	    			while (loop < count) {
	    				JSONObject aJob = array.getJSONObject(loop);
	    				String albumName = aJob.getString("album_name");
	    				String items = aJob.getString("items");
	    				String albumId = aJob.getString("album_id");
	    				String userId = aJob.getString("user_id");
	    				String userName = aJob.getString("name");
	    				// All five getString calls run before any add, so a missing key throws
	    				// before any list grows, and the five static lists stay index-aligned.
	    				AlbumCat.albumIds.add(albumId);
	    				AlbumCat.itemNames.add(albumName);
	    				AlbumCat.userIds.add(userId);
	    				AlbumCat.userNames.add(userName);
	    				AlbumCat.itemExtras.add(items);
	    				cat.loadedItems ++;
	    				success = true;
	    				loop ++;
	    			}
				}
	    		// success is true only if at least one album was appended.
	    		if (success) {
	    			cat.libraryAdapter.notifyDataSetChanged();
	    			cat.getListView().postDelayed(new PositionTitleUpdater(this), 50L);
	    		}
			} catch (Exception e) {
				// If parsing fails partway through, the albums already appended are still shown.
				if (success)
					cat.libraryAdapter.notifyDataSetChanged();
			}
		}
		// Runs on every path, including a null result, so the loading indicator never stays up
		// after the task ends.
		if (cat.fetchingLayout != null && cat.fetchingLayout.getVisibility() != View.GONE)
			cat.fetchingLayout.setVisibility(View.GONE);
	}

	@Override
	protected String doInBackground(String... params) {
        return requestAlbums(params);
    }

	@Override
	protected void onPostExecute(String result) {
		applyAlbums(result);
    }
}
