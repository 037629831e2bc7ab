/*
 * Background task that loads the next page of the follow list and appends it. doInBackground calls
 * fetchItemList off the main thread. onPostExecute then hands the reply text to applyResult on the
 * main thread. applyResult merges up to 20 unseen album entries before the trailing empty
 * placeholder row, copies the paging counters and message text into the list, and then updates the
 * badge and hides the spinner.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

class FetchMoreTask extends AsyncTask{

    final FFMFollowList followList;

	protected String fetchPage(String... parms) 
	{
			AppLog.logDebug("Nimbo", "uid="+followList.itemUid+", item="+followList.itemId);

          return followList.fetchItemList();

	}
	     
	@Override
	protected Object doInBackground(Object ... params) 
	{
	       // The params are unused; fetchItemList works from the list's own state.
	       return fetchPage((String[])params);
	}
	
	protected void applyResult(String result)
	{
		// Stays -1 when the reply is null, is not OK, cannot be parsed as JSON or has no pmm; list
		// type 9 sets 0 instead.
		int mmode = -1;
		
		if(result != null) 
		{
			JSONObject empty = new JSONObject();
			// The last row is the placeholder left by the previous load. It is taken off so that
			// new entries land before it, and it is re-added after parsing. An empty list gets a
			// leading placeholder instead.
			if(followList.items.size()>0)
				followList.items.remove(followList.items.size()-1);
			else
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
			    	if(jObject.has("hidelist"))
			    	{
			    		followList.commentArray = jObject.getJSONArray("hidelist");
			    		followList.hideListButton.setVisibility(View.VISIBLE);
			    	}
			    	if(jObject.has("album"))
			    	{
			    		JSONArray objItems = jObject.getJSONArray("album");
			    		if(objItems==null)
			    			return;
		    
					    	// Example: after ids 1-5 were loaded, a reply of 25 entries with ids
					    	// 1-25 adds ids 6-20. The 20-entry cap stops at id 20, known ids are
					    	// skipped, and offset grows by 15.
					    	for(int i=0;i<objItems.length() && i < 20;i++)
							 {
									JSONObject item = objItems.getJSONObject(i);
									if(item != null)
									{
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
					    	}
					    	else
					    	{
					    		AppLog.logDebug("Nimbo", "return has empty list, zero album");
					    	}
					    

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
	    	// Also reached after a parse failure, so the placeholder is restored and the adapter
	    	// refreshed even for a malformed reply.
	    	followList.items.add(empty);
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
	
	FetchMoreTask(FFMFollowList list) {
        super();
        followList = list;
    }
}
