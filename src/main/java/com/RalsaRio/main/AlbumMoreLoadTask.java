/*
 * Background task that fetches another batch of items and appends it to the list on the UI thread.
 * Unlike a full load it keeps the existing items and the seen-id set: it drops the trailing footer
 * marker, appends unseen albums (up to 20 per reply), then adds a fresh footer. The reply's
 * counters, page, message and, when present, hide list overwrite the shared list fields. The
 * adapter, message badge and loading indicator are refreshed last.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

class AlbumMoreLoadTask extends AsyncTask<String, Void, String> {
	final FFMPMMList list;
	AlbumMoreLoadTask(FFMPMMList list) {
		this.list = list;
	}

	@Override
	protected String doInBackground(String... chatparams) {
		AppLog.logDebug("FFM", "uid="+list.itemUid+", item="+list.itemId);
		String response = list.fetchItems();
		return response;
	}

	@Override
    protected void onPostExecute(String resText) {

		appendResult(resText);
    }

	protected void appendResult(String resText) {
	    JSONObject jdata;
	    // empty object marking the footer row
	    JSONObject marker = new JSONObject();
	    // Stays -1 unless an OK reply sets it; list type 9 forces 0.
	    int messageCount = -1;

        if (resText != null) {
            // Removing the old footer lets new entries land before the footer added at the end; on
            // an empty list a marker is added first to act as header.
            if (list.items.size() > 0) {
            	list.items.remove(list.items.size() - 1);
            } else {
            	list.items.add(marker);
            }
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

	        		// Unlike the full loads, a reply without hidelist keeps the previous hide list
	        		// instead of clearing it.
	        		if (jdata.has("hidelist")) {
	        			list.hiddenItems = jdata.getJSONArray("hidelist");
	        		}

	        		if (jdata.has("album")) {
	        		    JSONArray albumData = jdata.getJSONArray("album");
	        		    if (albumData == null) {
	        		    	return;
	        		    }

		        		// Only the first 20 entries are read and ids already in pendingItems are
		        		// skipped, so overlapping batches do not produce duplicate rows.
		        		for(int i = 0; i < albumData.length() && i < 20; i++)
		        		{
		        			JSONObject entry = albumData.getJSONObject(i);
		        			if (entry != null) {
		        				Integer albId  = entry.getInt("id");
		        				if (!list.pendingItems.contains(albId)) {
		        					list.pendingItems.add(albId);
		        					if (entry != null) {
		        						list.items.add(entry);
		        					}
		        					list.startIndex++;
		        				}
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
        	// The footer is re-added after the new entries, and also when parsing failed, so the
        	// last row stays a marker.
        	list.items.add(marker);
        	list.adapter.notifyDataSetChanged();
        }
        list.updateMessageBadge(messageCount, true);
        list.hideLoading();
	}

}
