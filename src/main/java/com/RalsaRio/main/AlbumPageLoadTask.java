/*
 * Background task that requests one page with fetchPmmAction and replaces the list contents with
 * the reply. Its parameters are read in order as num, page and user id, so callers must pass at
 * least three strings. On the UI thread the list is cleared, wrapped in header and footer marker
 * objects and filled with up to 20 unseen albums. The reply's counters, page, message and hide
 * list are written into the shared list fields, then the adapter, badge and loading indicator are
 * refreshed.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

class AlbumPageLoadTask extends AsyncTask<String, Void, String> {
	final FFMPMMList list;
    AlbumPageLoadTask(FFMPMMList list) {
    	this.list = list;
    }

	@Override
	protected String doInBackground(String... chatparams) {
    	// Indexes 0 to 2 are required; fewer arguments throw ArrayIndexOutOfBoundsException on the
    	// background thread.
    	String num = chatparams[0];
		String pge = chatparams[1];
		String userId = chatparams[2];
		String response = null;
    	AppLog.logDebug("FFM", "uid="+list.itemUid+", item="+list.itemId);
		response = list.fetchPmmAction(num, pge, userId);
		return response;
	}

	@Override
    protected void onPostExecute(String resText) {
		showResult(resText);
	}

	protected void showResult(String resText) {
	    JSONObject jdata;
	    // empty objects mark the header and footer rows
	    JSONObject marker = new JSONObject();
	    // Stays -1 unless an OK reply sets it; list type 9 always reports 0 instead of pmm.
	    int messageCount = -1;

        if (resText != null) {
        	list.items.clear();
        	// Clearing the seen-id set too lets ids shown on the previous page appear again on
        	// this one.
        	list.pendingItems.clear();
        	list.items.add(marker);

        	try {
    	        jdata = new JSONObject(resText);
    	        if(jdata.getString("sts").trim().equals("OK"))
    	        {
    	        	if (list.listType == 9) {
    	        		messageCount = 0;
    	        	} else if (jdata.has("pmm")) {
    	        		messageCount = jdata.getInt("pmm");
    	        	}

            		if (jdata.has("num")) {
	        		    list.lastCount = jdata.getInt("num");
	        		} else {
	        			list.lastCount = 0;
	        		}

	        		if (jdata.has("pg")) {
	        		    list.page = jdata.getInt("pg");
	        		} else {
	        			list.page = 0;
	        		}

	        		if (jdata.has("flw")) {
	        			list.pendingCount = jdata.getInt("flw");
	        		} else {
	        			list.pendingCount = 0;
	        		}

	        		if (jdata.has("msg")) {
	        			list.lastQuery = jdata.getString("msg");
	        		} else {
	        			list.lastQuery = "";
	        		}
	        		AppLog.logDebug("FFM", "follow_count=" + list.pendingCount+", msg="+list.lastQuery);

	        		if (jdata.has("hidelist")) {
	        			list.hiddenItems = jdata.getJSONArray("hidelist");
	        		} else {
	        			list.hiddenItems = null;
	        		}

	        		if (jdata.has("album")) {
	        			JSONArray albumData = jdata.getJSONArray("album");

		        		// Caps the page at 20 rows; e.g. ids 5, 5, 7 add two rows and raise
		        		// startIndex by 2.
		        		for(int i = 0; i < albumData.length() && i < 20; i++)
		        		{
		        			JSONObject entry = albumData.getJSONObject(i);
		        			Integer albId  = entry.getInt("id");

		        			if (!list.pendingItems.contains(albId)) {
		        				list.pendingItems.add(albId);
		        				if (entry != null) {
		        					list.items.add(entry);
		        				}
		        				list.startIndex++;
		        			}
		        		}
	        		} else {
	        			AppLog.logDebug("FFM", "return has empty list, zero album");
	        		}
                }
    	        else
    	        {
    	        	AppLog.logDebug("FFM", "return has empty list, err");
    	        }
            } catch(Exception e) {
            	AppLog.logDebug("FFM", "return processing exception");
            }
        	list.items.add(marker);
        	list.adapter.notifyDataSetChanged();
        }
        list.updateMessageBadge(messageCount, true);
        list.hideLoading();
	}
}
