/*
 * Loads one page of comments in the background and merges it into the list's shared state on the
 * UI thread. doInBackground calls fetchCommentList, and applyComments then applies the reply: it
 * clears the list when refreshing is set, prepends each returned comment, updates counts, like
 * users and paging, and sets the scroll position. list.fetching is reset for every result, and a
 * null result only hides the loading view.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import com.RalsaRio.util.AppLog;

class FetchCommentsTask2 extends AsyncTask {
	final BlogCommentList list;
    FetchCommentsTask2(BlogCommentList listRef) {
    	super();
    	list = listRef;
    }
    
    protected String fetchComments(final String ...host) {    	
    	String json = null;
	    try {
	    	// Any exception gives a null result, which applyComments treats as a failed fetch.
	    	json = list.fetchCommentList();
		} catch(Exception e1) {
		}
    	return json;    	    	
    }
    
    protected void applyComments(String json) {
    	list.fetching = false;
    	if (null != json) {

    		// Any non-null reply clears targetId, even one that later fails to parse.
    		list.targetId = null;
		    try {
		    	// A refresh, such as the one set by ConfirmDialogListener5's CM branch, empties
		    	// both lists before new rows are added.
		    	if (list.refreshing == true) {
		    		list.commentList.clear();
		    		list.commentBuffer.clear();
		    		list.adapter.notifyDataSetChanged();
		    		list.refreshing = false;
		    	}
				JSONObject res = new JSONObject(json);
				String status = res.getString("sts").trim();
				if (status.equals("OK")) {
					if (res.has("data")) { 
						JSONArray data = res.getJSONArray("data");
				    	
				    	if (res.has("cnt")) {
				    		list.commentCount = res.getInt("cnt");
				    	}
				    	Integer statusCount = data.length();
				    	AppLog.logDebug("FFM", "fetch_cnt="+statusCount);
				    	// Each item is inserted at index 0, so the page lands reversed in front of
				    	// the older rows; data [a,b,c] gives c,b,a followed by the earlier rows.
				    	for (int i = 0; i < statusCount; ++i) {
					    	JSONObject commentJson = data.getJSONObject(i);
					    	String nid = commentJson.getString("nid");
					    	list.commentList.add(0, nid);
				        	list.commentBuffer.add(0, commentJson);
				        	Integer listSize = list.commentList.size();
				    	}
				    	
				    	list.listView.setVisibility(View.VISIBLE);
				    	if (statusCount > 0) {				    		
				    		// offset becomes this page's size; ScrollLoadListener2 needs it
				    		// positive and below commentCount before fetching more.
				    		list.offset = statusCount;
						    list.adapter.notifyDataSetChanged();
						    AppLog.logDebug("FFM", "notifyDataSetChanged");
				    	
						    // With no remembered row, the selection moves, after a 100 ms delay,
						    // to the last new row, just above the earlier ones; for example, 20
						    // new rows select index 19.
						    if (list.selectedIndex == -1) {
						    	final int selection = statusCount - 1;
						    	AppLog.logDebug("FFM", "selection="+selection);
						    	list.listView.postDelayed(new ScrollToRunnable(this, selection), 100);
						    } else {
					    		list.listView.setSelection(list.selectedIndex);
					    		list.selectedIndex = -1;
						    }
				    	}
					}
					if (res.has("like")) {
						final JSONArray likeUsers = res.getJSONArray("like");
						// Like users are walked from last to first, and each uid already in
						// likeUsers is skipped, so every uid is parsed and added once.
						for (Integer i = likeUsers.length() - 1; i >= 0; --i) {
				    		JSONObject user = likeUsers.getJSONObject(i);
				    		if (user.has("uid")) { 
					    		String uid = user.getString("uid");
					    		if (!list.likeUsers.contains(uid)) {
					    			list.parseUser(uid, user);
					    			list.likeUsers.add(uid);
					    		}
				    		}
						}
					}
					if (res.has("lkcnt")) {
						list.likeCount = res.getInt("lkcnt");
					}
					if (list.fetchingLayout != null) {
						if (list.fetchingLayout.getVisibility() != View.GONE) {
							list.fetchingLayout.setVisibility(View.GONE);
						}
					}
				    list.updateLikeInfo();		    	
				    // In input mode the first page (page 0) focuses the comment input; commentType
				    // then becomes "text", so later pages do not.
				    if (list.commentType.equals("input")) {
				    	if (list.page == 0) {
				    		list.focusInput();
				    	}
				    }
				    list.page++;
				    list.commentType = "text";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else {
			// On a failed fetch only the loading view is hidden; page, offset and counts stay as
			// they were.
			if (list.fetchingLayout != null) {
				if (list.fetchingLayout.getVisibility() != View.GONE) {
					list.fetchingLayout.setVisibility(View.GONE);
				}
			}
    	}
    }
    
	@Override
	protected Object doInBackground(Object... params) {
		return fetchComments((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyComments((String)result);
	}
}
