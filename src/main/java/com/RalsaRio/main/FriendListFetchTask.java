/*
 * Fetches one page of the friend list in the background and merges it into GroupTalkFriendList.
 * The shared loading flag stops a second fetch from starting while one is running. fetchOffset
 * decides whether a new page is requested, and after parsing it holds the count of loaded friends.
 * On an "OK" reply each friend is added, the pending list is rebuilt from all loaded ids, the
 * search bar is shown and the adapter is refreshed.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.util.AppLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendListFetchTask extends AsyncTask {
	final GroupTalkFriendList friendList;

	FriendListFetchTask(GroupTalkFriendList friendList) {
		this.friendList = friendList;
	}

	protected String fetchFriends(String... params) {
		String resp = null;
		if (friendList.loading)
			return resp;
		// A request goes out only when fewer friends are loaded than the offset, or when the
		// offset is zero or negative. For example, with 20 loaded and an offset of 20, nothing is
		// sent and null is returned.
		if (friendList.friendIds.size() < friendList.fetchOffset || friendList.fetchOffset <= 0) {
			String offset = params[0];
			try {
				friendList.loading = true;
				resp = friendList.fetchFriendListJson(offset);
			} catch (Exception e) {
				// On success loading stays true until parseResponse clears it. Here it is reset at
				// once so that a later fetch can run.
				friendList.loading = false;
			}
		}
		return resp;
	}

	protected void parseResponse(String result) {

		try
		{
		if (result != null) {
			JSONObject resultJSON = new JSONObject(result);
			String status = resultJSON.getString("sts");
			AppLog.logVerbose("status", status);
			if (status.trim().equals("OK")) {
				friendList.fetchOffset = Integer.valueOf(resultJSON.getString("num"));
				JSONArray frnds = resultJSON.getJSONArray("frnds");
				Integer len = frnds.length();
				for (Integer i = 0; i < len; i++) {
					JSONObject jsonFrnd = frnds.getJSONObject(i);
					String id = jsonFrnd.getString("id");
					// when adding to an existing talk, skip friends who are already members
					if (friendList.requestType == GroupTalkFriendList.TYPE_ADD) {
						List memberList = Arrays.asList(friendList.memberIds);
						if (memberList.contains(id))
							continue;
					}
					friendList.addFriendEntry(id, jsonFrnd);
				}
				// This replaces the server's "num" with the real loaded count, which excludes any
				// skipped existing members.
				friendList.fetchOffset = friendList.friendIds.size();
				friendList.pendingIds = new ArrayList<String>(friendList.friendIds);
				friendList.friendSearchLayout.setVisibility(View.VISIBLE);
				friendList.friendAdapter.notifyDataSetChanged();
			}
		}
		
			// The fetching spinner is hidden on both the normal and the exception path. loading is
			// cleared last, also when the result is null.
			friendList.fetchingLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			AppLog.logVerbose("fetching friendlist", e.toString());
			friendList.fetchingLayout.setVisibility(View.GONE);
		}
		friendList.loading = false;
	}

	protected Object doInBackground(Object[] params) {
		return fetchFriends((String[]) params);
	}

	protected void onPostExecute(Object result) {
		parseResponse((String) result);
	}
}
