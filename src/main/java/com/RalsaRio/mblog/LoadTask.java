/*
 * Loads a page of statuses, or posts a status, on a background thread and applies the answer on
 * the UI thread. doInBackground passes four String parameters to fetchStatusList. onPostExecute
 * parses the JSON, merges the items, and updates paging, the footer and the friend-list menu. It
 * then publishes the refresh at once, or stages it while the list is being touched. A page load is
 * applied only if this task is still lastHandle; a stale page is logged and dropped.
 */
package com.RalsaRio.mblog;

import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadTask extends AsyncTask {	
	/**
	 * The first parameter; a non-null value marks a status post, which shows a toast instead of
	 * merging items.
	 */
	String statusText;
	final MBlogListPull pull;
	LoadTask(MBlogListPull p) {
		pull = p;
	}     
  	/**
  	 * Needs at least four parameters. Fewer of them, or a failing fetch, leave jsonData null, and
  	 * handleResponse logs that as Json NULL.
  	 */
  	protected String sendRequest(String...params) {
		String jsonData = null;
		try {
			statusText = params[0];
			jsonData = pull.fetchStatusList(statusText, params[1], params[2], params[3]);
		} catch (Exception e) {
		}
		return jsonData;
	}

	protected void handleResponse(String jsonData) {
		// The load-more progress and the last dialog are cleared before the answer is checked, so
		// they go away even for stale or failed loads.
		pull.proessLoadMore.setVisibility(View.GONE);
		if (pull.pgLast != null) {
			try {
				pull.pgLast.dismiss();
			} catch (Exception ex) {
				
			}
			pull.pgLast = null;
		}
		// A status post always passes this check. A page load passes only while this task is still
		// the one held in lastHandle.
		if ((pull.lastHandle != null && pull.lastHandle ==  this) || statusText != null) {
			Boolean hasNewItems = false;
			if (jsonData != null) {
				try {
			    	JSONObject json = new JSONObject( jsonData );					    	
					String result = json.getString("sts");
					// A sts value other than "OK" skips merging, though the publish step below
					// still runs.
					if (result.trim().equals("OK")) {
						if (statusText != null) {
							Toast.makeText(pull.context, "Your new status has been posted.", Toast.LENGTH_SHORT).show();
						} else {
							if (json.has("data")) {
								JSONArray array = json.getJSONArray("data");
								Integer c = array.length();
								Integer i = 0;
								int n = 0;
								while (i < c) {
									JSONObject obj = array.getJSONObject(i);
									if (pull.mergeStatus(obj)) {
										hasNewItems = true;
									}
									n++;
									i++;
								}
								if (hasNewItems) {
									pull.imgRendering = true;
								}
								// pgNum counts pages already loaded, 20 items each. With pgNum 5,
								// reqStart is 100, so request types 7 and 3 drop the footer even
								// after a full page of 20.
								int reqStart = pull.pgNum*20;
								// no more pages: fewer than a full page, or the capped list types reached 100 items
								if (c.intValue() < 20 || (((pull.requestType) == 7 || pull.requestType == 3) && reqStart >= 100)) {
									pull.statusList.removeFooterView(pull.footerView);
								}	 
						    	pull.pgNum++;
						    	// The menu is cleared only when at least one list arrives, so an
						    	// empty friendGroupList keeps the old entries. A missing key
						    	// throws after the items are merged and pgNum has advanced.
						    	MBlogListPull.userLists = json.getJSONArray("friendGroupList");
						    	Integer numLists = MBlogListPull.userLists.length();
						    	if (numLists.intValue() > 0) {
						    		MBlogListPull.usrlstMenu.clear();
						    	}
						    	Integer j = 0;
						    	while (j < numLists) {						    		
						    		JSONObject obj = MBlogListPull.userLists.getJSONObject(j.intValue());
						    		MBlogListPull.usrlstMenu.add(obj.getString("list_name"));
						    		j++;
						    	}							    	
							}
						}
					}
				} catch( Exception e ) {
					AppLog.logVerbose("MBLOG", "ActivityDownloader, onPostExecute, Exception" + e.getMessage());
				}
			} else {
				AppLog.logVerbose("MBLOG", "Json NULL");
			}
			// Cleared so that no load passes the guard above until a new task is assigned to
			// lastHandle.
			pull.lastHandle = null;
			// While a finger is on the list the answer is staged all the same, and only its
			// publishing waits for the touch to end (ListTouchListener2).
			if (pull.isPaused) {
				AppLog.logVerbose("MBLOG", "updateDisabled");
				// Staged with arg1 1 on notify_adapter; the touch listener sends it when the touch
				// ends.
				pull.pendingInstance = Message.obtain(pull.notify_adapter, 0, 1, 0);
			} else {
				pull.onRefreshComplete(new Message());
			}
		} else {
			AppLog.logVerbose("MBLOG", "lasthandle" + pull.lastHandle);
		}
	}
	@Override
	protected Object doInBackground(Object[] params) {				
		// The raw Object[] is cast to String[], so execute must be given a String[] or this cast
		// throws.
		String json = sendRequest((String[])params);
		return json;
	}

	@Override 
	protected void onPostExecute(Object result) {
		handleResponse((String)result);
	}
}
