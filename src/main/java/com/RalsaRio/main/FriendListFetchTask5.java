/*
 * Loads one page of friends for FriendList in the background and merges it into the list on the
 * main thread. doInBackground calls fetchPage, and onPostExecute hands the returned JSON text to
 * handlePage. fetchPage returns null while friendList.hasMore is set and sets it before
 * requesting, so a task started during a fetch does nothing. handlePage reads "sts", "num" and up
 * to 50 "frnds" entries, adds each one through addUserEntry, updates the title and refreshes the
 * adapter, then hides the fetching spinner and clears hasMore.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import com.RalsaRio.util.AppLog;

class FriendListFetchTask5 extends AsyncTask {
	

    final FriendList friendList;

    FriendListFetchTask5(FriendList friendList) {
        this.friendList = friendList;
    }

    protected String fetchPage(String args[]) {
    	// Returns null without a request while an earlier fetch is running, or once every counted
    	// user is loaded. A count of 0 means the total is not yet known, so the request goes
    	// ahead.
    	if(friendList.hasMore)
    		return null;
    	// all friends already loaded
    	if(friendList.users.size()>=friendList.count&&friendList.count>0)
    		return null;
    	
        String affiliateTarget = args[0];
        String result = null;
        try {
        	// Set before the blocking call so that a task started in the meantime returns at the
        	// first check.
        	friendList.hasMore=true;
        	
            result = this.friendList.fetchFriendPage(affiliateTarget);
        }
        catch (Exception exception) {
        	// A failed request leaves result null, and handlePage then only hides the spinner.
        	friendList.hasMore=false;
        }
        
        return result;
    }

    protected void handlePage(String result) {
        try {
            if (result == null) {
            	
            } else {
	                JSONObject reader = new JSONObject(result);
	                String status = reader.getString("sts");

	                AppLog.logVerbose("status", status);

	                if (status.trim()
	                        .equals("OK")) {                        
	                   
	                	// count takes the server's total from "num", read as a string and parsed;
	                	// a non-numeric value throws into the catch below.
	                	friendList.count = Integer.valueOf(reader.getString("num"));
	      
	                	JSONArray frnds = reader.getJSONArray("frnds");
	    	            Integer len = frnds.length();
	                	
	    	            // Takes at most the first 50 entries, even if the page holds more.
	    	            for(Integer i=0;i<len&&i<50;i++){
	    	            	JSONObject user = frnds.getJSONObject(i);
	    	            	
	    	            	String uid = user.getString("id");
	    	            	
	    	            	this.friendList.addUserEntry(uid, user);
	    	            }
	    	            // A page shorter than 50 is treated as the last page. Example: after pages
	    	            // of 50 and 20, users.size() is 70 and count becomes 70, so no spinner row
	    	            // appears and no further fetch starts.
	    	            if(len<50)
	            				friendList.count = friendList.users.size();
	    		          
	    	            friendList.updateTitle();
	    		          
	    	            friendList.adapter.notifyDataSetChanged();
	                   
	                }
	         }
            // Any exception hides the spinner in the catch, and hasMore is still cleared below.
            friendList.fetchingLayout.setVisibility(View.GONE);
           
        } catch (Exception exception) {
        	AppLog.logVerbose("fetching friendlist", exception.toString());
        	friendList.fetchingLayout.setVisibility(View.GONE);
        }
        // Cleared on every path, including null results and parse errors, so that the next bind of
        // the last row can fetch again.
        friendList.hasMore=false;
    }

    
	@Override
	protected Object doInBackground(Object[] params) {
		return fetchPage((String[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
			handlePage((String) result);
	}
    
}
