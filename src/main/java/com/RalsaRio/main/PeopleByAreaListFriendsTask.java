package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads one page of users into the list; the loading flag keeps a second fetch from starting while
 * one is running.
 */
class PeopleByAreaListFriendsTask extends AsyncTask {
	final PeopleByAreaList list;
	PeopleByAreaListFriendsTask(PeopleByAreaList lst) {
		list = lst;
	}

	protected String fetchFriends(String... strs) {
		
		String completeUrl = null;
		// Nothing is returned when a load is already running, or when every reported user is
		// already held. A totalFetchedCount of 0 or less means nothing has been loaded yet.
		if (!list.loading) {
			if ((list.userIds.size() < list.totalFetchedCount) || (list.totalFetchedCount <= 0)) {
				try {
					list.loading = true;
					completeUrl = list.buildFetchUrl();
				} catch (Exception ex) {
					list.loading = false;
				}
			}
		}

		return completeUrl;
	}

	protected void parseFriendList(String result) {
		try {
			String userId = null;
		    if (result != null) {
			    JSONObject j = new JSONObject(result);
			    String status = j.getString("sts");
			    AppLog.logVerbose("status", status);
			    if (status.trim().equals("OK")) {
			    	// "num" is the total on the server. Example: num "120" with 50 entries sets
			    	// totalFetchedCount to 120, so reaching the last row fetches more.
			    	list.totalFetchedCount = Integer.valueOf(j.getString("num"));
				    JSONArray friendsList = j.getJSONArray("frnds");
	
	                Integer userCount = friendsList.length();
			    	// At most 50 entries are taken from a page.
			    	for (Integer i = 0; i < userCount && i < 50; i++) {
				    	JSONObject u = friendsList.getJSONObject(i);
				    	userId = u.getString("id");
					    list.addUserEntry(userId, u);	
			    	}
	
			    	// A short page means the server has no more, so totalFetchedCount drops to the held
			    	// size and the last row stops triggering fetches.
			    	if (userCount < 50)
			    		list.totalFetchedCount = list.userIds.size();
			    	list.updateTitle();
		            list.adapter.notifyDataSetChanged();
			    }
		    }
		} catch (Exception ex) {
			AppLog.logVerbose("fetching friendlist", ex.toString());

		}
		// Always cleared, even after a parse error, so a later fetch can run.
		list.fetchingLayout.setVisibility(View.GONE);
		list.loading = false;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchFriends(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		parseFriendList((String)result);
	}
}
