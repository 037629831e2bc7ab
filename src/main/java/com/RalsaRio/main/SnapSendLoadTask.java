/*
 * Fetches a page of users for the picker in the background and merges it into the list. The list's
 * busy flag guards against overlapping fetches: it is set before fetchFriends runs and cleared on
 * failure or after the result is handled, which also hides the fetching layout.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import com.RalsaRio.util.AppLog;

class SnapSendLoadTask extends AsyncTask<String,Integer,String> {
	final SnapSendList list;
	SnapSendLoadTask(SnapSendList parent) {
		super();
		list = parent;
	}
	protected String fetchFriends(String... params) {
		String success = null;
		// Skips the fetch while busy, or once startIndex is positive and no larger than the loaded
		// count, e.g. 120 loaded with startIndex 120.
		if(list.busy || (list.userNames.size() >= list.startIndex.intValue() && list.startIndex.intValue() > 0)) return null;
		try {
			list.busy = true;
			success = list.fetchFriends(params[0], params[1]);
		} catch (Exception e) { list.busy = false; }
		
		return success;
	}
	
	protected void handleFriendsResponse(String result) {
		if(result != null) {
			try {
		
			JSONObject rspJson = new JSONObject(result);
			String jstatus = rspJson.getString("sts");
			AppLog.logVerbose("status", jstatus);
	      	if(jstatus.trim().equals("OK")) {
	      		String foff = rspJson.getString("num");
	      		list.startIndex = Integer.valueOf(foff);
	      	    	JSONArray nameArray = rspJson.getJSONArray("frnds");
	      	    	Integer len = nameArray.length();
	      	    	// Only the first 50 entries of a page are added; a page shorter than 50 sets
	      	    	// startIndex to the loaded count, which stops further paging.
	      	    	for(Integer n = Integer.valueOf(0); n < len && n < 50; n++) {
	      	    		JSONObject frnd = nameArray.getJSONObject(n);
	      	    		String uname = frnd.getString("uid");
	      	    		list.addUser(uname, frnd);
	      	    	}
	      	
	      	    	if(len < 50) {
	      	    		list.startIndex = Integer.valueOf(list.userNames.size());
	      	    	}
	      	    	list.updateTitle();
	      	    	list.adapter.notifyDataSetChanged();
	      	if(list.startIndex.intValue() <= 1) list.showSearchMenu(list.searchButton);
			}	
			} catch (Exception e) { }
		}
		list.fetchingLayout.setVisibility(View.GONE);
		list.busy = false;
	}
     protected String doInBackground(String... params) {
         return fetchFriends(params);
     }
	protected void onPostExecute(String result) {
        handleFriendsResponse(result);
    }
}
