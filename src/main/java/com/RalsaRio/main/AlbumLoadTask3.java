/*
 * Background task that sends the list's clear-inbox request and, on the UI thread, rebuilds the
 * list from the JSON reply. The rebuild empties items and the seen-id set and puts an empty marker
 * object at each end. It then copies the reply's counters, page, message and hide list into the
 * shared list fields and appends up to 20 albums whose id has not been seen. It finishes by
 * refreshing the adapter, the message badge and the loading indicator.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

class AlbumLoadTask3 extends AsyncTask<String, Void, String> {
	final FFMPMMList list;
	AlbumLoadTask3(FFMPMMList list) {
		this.list = list;
	}

	@Override
	protected String doInBackground(String... chatparams) {
		String response = list.clearInboxRequest();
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
	    // Stays -1 for the badge when the reply is missing, fails or lacks pmm; list type 9 always
	    // reports 0 instead.
	    int messageCount = -1;

        if (resText != null) {

        	list.items.clear();
        	list.pendingItems.clear();
        	// The same marker is added again after parsing as the footer, so even a failed parse
        	// leaves a header and a footer row.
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
	        			// A reply without hidelist clears the previous hide list, so readers of
	        			// hiddenItems must allow null.
	        			list.hiddenItems = null;
	        		}
	        		if (jdata.has("album")) {
	        		    JSONArray albumData = jdata.getJSONArray("album");

		        		// At most 20 entries are read and repeated ids are skipped; e.g. a
		        		// 35-entry array adds only its first 20, and startIndex grows only by
		        		// albums actually added.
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
        // Runs even when resText is null, so the badge and loading indicator are updated after
        // every request.
        list.updateMessageBadge(messageCount, true);
        list.hideLoading();
	}
}
