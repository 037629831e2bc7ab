/*
 * Loads the user's friend lists in the background through AddSelector.fetchFriendLists. On the
 * main thread it parses the JSON, appends one PhotoRecord per list to selector.groups and calls
 * addGroupButtons. A failed fetch yields null and skips parsing. A parse error is logged and stops
 * the loop before the buttons are added.
 */
package com.RalsaRio.snapshots;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendListFetchTask extends AsyncTask {

	final AddSelector selector;

	FriendListFetchTask(AddSelector selector) {
		this.selector = selector;
	}

	protected String loadFriendLists(String... params) {
		String response;
		try {
			response = selector.fetchFriendLists();
		} catch (Exception e) {
			response = null;
		}
		return response;
	}

	protected void parseFriendLists(String response) {
		try {
			if (response != null) {
				JSONObject jsonResponse = new JSONObject(response);
				String status = jsonResponse.getString("sts");
				AppLog.logVerbose("status", status);
				// Parsing goes on only when "sts", trimmed, equals OK; any other status is logged
				// and nothing is added.
				if(status.trim().equals("OK")) {
					JSONArray jsonObjectArray = jsonResponse.getJSONArray("lists");
					Integer numGroups = jsonObjectArray.length();
					for(Integer i = 0; i < numGroups; i++) {
						JSONObject curObj = jsonObjectArray.getJSONObject(i);
						String group_id = curObj.getString("list_id");
						String group_title = curObj.getString("list_name");
						// Each entry needs list_id, list_name and an integer count. A missing key
						// throws and ends the loop, and records added before it stay in groups.
						Integer group_size = curObj.getInt("count");
						PhotoRecord record = new PhotoRecord(group_id, group_title, group_size);
						selector.groups.add(record);
					}
					// Called once after the loop finishes, so the buttons are built from the
					// complete groups list.
					selector.addGroupButtons();
				}
			}
		} catch (Exception e) {
			AppLog.logVerbose("fetching friendlist", e.toString());
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadFriendLists((String[]) params);
	}

	@Override
	protected void onPostExecute(Object response) {
		parseFriendLists((String) response);
	}
}
