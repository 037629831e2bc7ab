package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches which of the device's contacts are registered users, then fills the HideList match maps
 * on the UI thread.
 */
class FriendListTask extends AsyncTask {

	final HideList hideList;
	
	FriendListTask(HideList hideList) {
		this.hideList = hideList;
	}
	
	/**
	 * tag[0] is the comma-joined contact number list built by ContactLoadTask; any failure yields
	 * null.
	 */
	protected String fetchFriends(String ... tag) {

		String response = null;
		String number = tag[0];
		
        try {
			
			response = hideList.checkPhones(number);  
		} catch (Exception ex) {
			
		}
		
		return response;	
	}
	
	protected void parseFriendList(String filename) {
		
		// A null response skips parsing, but the progress view is still hidden and loading cleared
		// below.
		if (filename != null) {
			try {
	
				JSONObject firstObject = new JSONObject(filename);
				
				String status = firstObject.getString("sts");
				LogUtil.logVerbose("status", status);
				
				// Only an "OK" status, ignoring surrounding spaces, changes any HideList state.
				if (status.trim().equals("OK")) {
					
					// "match" is required: if it is missing, the outer catch skips every update,
					// including matchesLoaded.
					JSONArray matches = firstObject.getJSONArray("match");
					JSONArray friends = null;
					
					// "friends" is optional; if absent, only the matches are applied.
					try
					{
					friends = firstObject.getJSONArray("friends");
					}
					catch (Exception ex1)
					{
						LogUtil.logVerbose("fetching friendlist", ex1.toString());
					}

					if (friends != null) {
				        final Integer N2 = friends.length();
				        
				        for (Integer i = 0; i < N2; i++) {
				        	
				        	final JSONObject mobj = friends.getJSONObject(i);
				        	
				        	hideList.hiddenKeys.put(mobj.getString("sso_user_id"), mobj.getString("user_id"));
				        }
					}
					
					if (matches != null) {
				        final Integer N1 = matches.length();
				        
				        for (Integer i = 0; i < N1; i++) {
				        	
				        	final JSONObject mobj = matches.getJSONObject(i);
				        	
				        	hideList.pinned.put(mobj.getString("sso_user_id"), mobj.getString("user_id"));
				        	hideList.extraMap.put(mobj.getString("sso_user_id"), mobj.getString("name"));
				        	hideList.extraMap2.put(mobj.getString("sso_user_id"), mobj.getString("blog"));
				        }
					}
					
					// Set before refreshing so later ContactLoadTask runs refresh from these maps
					// instead of fetching again.
					hideList.searching = true;
					
					hideList.applyFilters();
					hideList.searchLayout.setVisibility(View.VISIBLE);
					hideList.listAdapter.notifyDataSetChanged();
				}
				
			} catch (Exception ex)
			{
				LogUtil.logVerbose("fetching friendlist", ex.toString());
			}
		}
		
		// Reached on every path, so a failed fetch or bad JSON never leaves the list stuck
		// loading.
		hideList.fetchingLayout.setVisibility(View.GONE);
		hideList.loading = false;
		
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		// The cast holds only when execute is given a String array, as ContactLoadTask does.
		return fetchFriends((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		parseFriendList((String)result);
	}
}
