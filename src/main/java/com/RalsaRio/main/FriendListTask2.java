/*
 * Loads one page of an item's likers. fetchFriends runs in the background and builds the page URL,
 * treating hasSelection as an in-flight flag. handleFriends runs on the UI thread: it parses the
 * reply, adds up to 50 likers, updates the total and refreshes the list. It then clears the flag
 * at the end.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendListTask2 extends AsyncTask {
	final ItemLikers likers;

	FriendListTask2(ItemLikers itemlikers) {
		super();
		likers = itemlikers;
	}

	protected String fetchFriends(String... args) {
		String listUrl = null;
		// Returns null when a load is running, or when offset is positive and the list already
		// holds that many; an offset of 0 or less allows the first load.
		if (!likers.hasSelection && (likers.likers.size() < likers.offset.intValue() || likers.offset.intValue() <= 0)) {
			try {
				likers.hasSelection = true;
				listUrl = likers.buildLikersUrl();
			} catch (Exception e) {
				// If building the URL fails, the flag is released so a later call can try again.
				likers.hasSelection = false;
			}
		}
		return listUrl;
	}

	protected void handleFriends(String response) {
		try {
			if (response != null) {
				JSONObject jsonobject = new JSONObject(response);
				String status = jsonobject.getString("sts");
				AppLog.logVerbose("status", status);
				if (status.trim().equals("OK")) {
					// num is the server's total; as the new offset it is the target that
					// LikerAdapter compares the list size against.
					likers.offset = Integer.valueOf(jsonobject.getString("num"));
					JSONArray jsonarray = jsonobject.getJSONArray("frnds");
					Integer count = Integer.valueOf(jsonarray.length());
					Integer index = Integer.valueOf(0);
					do {
						// At most 50 entries are read from each reply, even if the array is
						// longer.
						if (index.intValue() >= count.intValue() || index.intValue() >= 50)
							break;
						JSONObject friendObject = jsonarray.getJSONObject(index.intValue());
						String friendId = friendObject.getString("id");
						likers.addLiker(friendId, friendObject);
						index = Integer.valueOf(1 + index.intValue());
					} while (true);
					// A page shorter than 50 entries means the list is complete
					if (count.intValue() < 50)
						likers.offset = Integer.valueOf(likers.likers.size());
					likers.updateTitle();
					likers.adapter.notifyDataSetChanged();
				}
			}
			// The loading row is hidden on every outcome, including a null or non-OK reply.
			likers.fetchingLayout.setVisibility(View.GONE);
		} catch (Exception exception) {
			AppLog.logVerbose("fetching friendlist", exception
					.toString());
			likers.fetchingLayout.setVisibility(View.GONE);
		}
		likers.hasSelection = false;
	}

	@Override
	protected Object doInBackground(Object params[]) {
		return fetchFriends(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		handleFriends((String) result);
	}
}
