/*
 * Background task that sends a request through sendHideRequest and rebuilds the whole list from
 * the reply. It needs three string params in this order: URL, uid and selection. On the main
 * thread, applyResult clears the rows and the seen ids and places up to 20 album entries between
 * two empty placeholder rows. It also copies the counters, message text and hide list into the
 * list, then updates the badge and hides the spinner.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

class FetchPageTask extends AsyncTask{

    final FFMFollowList followList;

	protected String fetchPage(String... parms) 
	{
	       String url = parms[0];
	       String uid = parms[1];
	       String selection = parms[2];
	       
 			AppLog.logDebug("Nimbo", "uid="+followList.itemUid+", item="+followList.itemId);

           return followList.sendHideRequest(url, uid, selection);

	}
	     
	@Override
	protected Object doInBackground(Object ... params) 
	{
	       // copyOf with String[].class turns the Object varargs into a String array, and throws
	       // ArrayStoreException if any param is not a String.
	       return fetchPage(java.util.Arrays.copyOf(params, params.length, String[].class));
	}
	
	protected void applyResult(String result)
	{
		int mmode = -1;
		
		if(result != null) 
		{
			// empty placeholder entry at the start and at the end of the list
			JSONObject empty = new JSONObject();
			// Unlike FetchMoreTask, this replaces the list, and clearing the seen ids lets entries
			// from earlier pages count as new again.
			followList.items.clear();
			followList.pendingItems.clear();
			followList.items.add(empty);
	    	
	    	try
	    	{
			    JSONObject jObject = new JSONObject(result);
			    if(jObject.getString("sts").trim().equals("OK"))
				{
			    	if(followList.listType == 9)
			    	{
			    		mmode = 0;
			    	}
			    	else if(jObject.has("pmm"))
				    	mmode = jObject.getInt("pmm");

			    	if(jObject.has("num"))
			    		followList.pendingCount = jObject.getInt("num");
			    	else
			    		followList.pendingCount = 0;

			    	if(jObject.has("pg"))
			    		followList.pageNumber = jObject.getInt("pg");
			    	else
			    		followList.pageNumber = 0;

			    	if(jObject.has("flw"))
			    		followList.lastFetchCount = jObject.getInt("flw");
			    	else
			    		followList.lastFetchCount = 0;

			    	if(jObject.has("msg"))
			    		followList.emptyText = jObject.getString("msg");
			    	else
			    		followList.emptyText = "";

			    	AppLog.logDebug("Nimbo", "follow_count=" + followList.lastFetchCount + ", msg=" + followList.emptyText );
			    	
			    	// A missing hidelist hides the button and clears commentArray, so the button
			    	// is shown only while commentArray holds a reply's list.
			    	if(jObject.has("hidelist"))
			    	{
			    		followList.commentArray = jObject.getJSONArray("hidelist");
			    		followList.hideListButton.setVisibility(View.VISIBLE);
			    	}
			    	else
			    	{
			    		followList.hideListButton.setVisibility(View.GONE);
			    		followList.commentArray = null;
			    	}
			    	if(jObject.has("album"))
			    	{
						 JSONArray objItems = jObject.getJSONArray("album");

						 // Example: an album of 30 entries with distinct ids gives 22 rows: a
						 // placeholder, 20 entries, then a placeholder. offset is not reset here
						 // and grows by 20.
						 for(int i=0;i<objItems.length() && i < 20;i++)
						 {
								JSONObject item = objItems.getJSONObject(i);
								Integer id = item.getInt("id");
								if(followList.pendingItems.contains(id)==false)
								{
									
									followList.pendingItems.add(id);
									if(item != null)
										followList.items.add(item);
									followList.offset++;
								}
						 }
			    	}
			    	else
			    			AppLog.logDebug("Nimbo", "return has empty list, zero album");

				}
				else
				{
		    			AppLog.logDebug("Nimbo", "return has empty list, err");

				}
			}
		    catch (Exception ex) 
		    {
		    	AppLog.logDebug("Nimbo", "return processing exception");

		    }
	    	followList.items.add(empty);
	    	// The adapter is notified whenever the rows were rebuilt, even if none were added.
	    	followList.listAdapter.notifyDataSetChanged();
    	}

		followList.updateMessageBadge(mmode, true);
		followList.hideLoadingSpinner();
			
	}

	@Override
	protected void onPostExecute(Object result) 
	{
 		  applyResult((String)result);
	}
	
	FetchPageTask(FFMFollowList list) {
        super();
        followList = list;
    }
}
