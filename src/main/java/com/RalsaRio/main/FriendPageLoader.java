/*
 * Fetches one page of friends off the UI thread and merges it into the shared cache on the UI
 * thread. The refreshing flag on the blog screen keeps fetches from overlapping: it is set before
 * the request and cleared after the reply is handled or the request fails. In "group" mode each id
 * is also selected and the screen finishes with its result. Otherwise the title count and the list
 * are refreshed.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendPageLoader extends AsyncTask<String, Integer, String> {

 	final FriendListMBlog blog;

 	FriendPageLoader(FriendListMBlog blog) {
 		super();
 		this.blog = blog;
 	}

    protected String fetchPage(String... params) {
    	// No fetch starts while one is running or once every reported friend is cached. A
    	// pageOffset of 0 never blocks a fetch.
    	if(blog.refreshing || 
    	  (FriendListMBlog.cachedIds.size() >= FriendListMBlog.pageOffset && FriendListMBlog.pageOffset > 0)) {
    		return null;
    	}
    	String userId = params[0];
        try {
        	blog.refreshing = true;
        	return blog.fetchFriends(userId);
        } catch (Exception e) {
        	blog.refreshing = false;
        }

        return null;
    }

    protected void handleResponse(String result) {
    	try {
    		String action;
    		if(result != null) {
				JSONObject root = new JSONObject(result);
				String status = root.getString("sts");
				status = status.trim();
    			JSONArray frnds;
    			if(status.equals("OK")) {
    				action = blog.action;
    				FriendListMBlog.pageOffset = Integer.valueOf(root.getString("num"));

    				
    				frnds = root.getJSONArray("frnds");
    				Integer count = frnds.length();
    				// At most 50 items are read from each reply.
    				Integer end = 50;
    				for(Integer i = 0; i < count && i < end; i++) {
    					JSONObject item = frnds.getJSONObject(i);
    					String id = item.getString("id");
    					if(action.equals("group")) {
    						blog.selectedIds.add(id);
    						if(item.has("nm")) {
    							String name = item.getString("nm");
		    					blog.pendingIds.add(name);
    						}
    					}
    					blog.cacheFriend(id, item);
    				}
    				// A short page means the end was reached, so the total is pinned to the cached
    				// count. For example, 30 items in the reply make the adapter's paging
    				// condition false from then on.
    				if(count < end) {
    					FriendListMBlog.pageOffset = FriendListMBlog.cachedIds.size();
    				}
    				if(action.equals("group")) {
    					blog.finishWithResult();
    					blog.refreshing = false;
    				} else {
    					String num = "Friend List: " + FriendListMBlog.pageOffset.toString();
    					blog.title.setText(num);
    					blog.friendAdapter.notifyDataSetChanged();
    				}
    			} 
    		}
    		blog.fetchingLayout.setVisibility(View.GONE);
    	} catch(Exception e) {
    		blog.fetchingLayout.setVisibility(View.GONE);
    		
    	}
    	
    	blog.refreshing = false;
    	
    }

    protected void onPostExecute(String result) {
        handleResponse(result);
    }

	@Override
	protected String doInBackground(String... params) {
		return fetchPage(params);
	}
}
