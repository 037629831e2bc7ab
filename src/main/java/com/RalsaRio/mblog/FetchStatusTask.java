/*
 * Loads one page of statuses, or submits a new status, off the UI thread through the live list's
 * fetchStatuses, then applies the JSON reply on the UI thread via showResult. showResult clears
 * the loading indicators, appends parsed statuses, advances pageNumber, rebuilds the shared static
 * friend-group lists, then clears the list's statusFetchTask and calls onStatusLoaded.
 * footerProgress is touched on every path, so the list's views must exist before the task
 * finishes.
 */
package com.RalsaRio.mblog;

import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Status Loading
 */

class FetchStatusTask extends AsyncTask<String, String, String> 
{
	/**
	 * First request parameter; when non-null the reply is treated as a posted status, and it lets
	 * the reply through even if this task is no longer the list's current fetch.
	 */
	String action;
    
	final MBlogLiveList liveList;
	
	FetchStatusTask(MBlogLiveList list)
	{
		liveList = list;
	}
	
    /**
     * Expects four parameters; any exception, including too few parameters, is swallowed and
     * yields null, which showResult only logs.
     */
    protected String doRequest(String... params) 
    {
    	String json = null;
    	try
    	{
    		action = params[0];
    		json = liveList.fetchStatuses(action, params[1], params[2], params[3]);
    	}catch(Exception ex){}
        return json;
    }
    
    protected void showResult(String json) 
    {	
    	// Spinner and dialog are cleared before any other check, so they go away even when the
    	// list is destroyed or the reply is dropped.
    	liveList.footerProgress.setVisibility(View.GONE);
    	if (liveList.loadingDialog != null)
    	{
    		try
    		{
    			liveList.loadingDialog.dismiss();
    		}catch(Exception exx){}
    		liveList.loadingDialog = null;
    	}
    	
    	// A destroyed list ignores the reply; otherwise it is applied only if this task is still
    	// the current fetch or carries an action, and a superseded page load leaves
    	// statusFetchTask and onStatusLoaded untouched.
    	if (liveList.destroyed)
    	{
    		AppLog.logVerbose("FFM", "updateDisabled");
    	}
    	else if ((liveList.statusFetchTask != null && liveList.statusFetchTask == this) || action != null)
    	{	
			Boolean hasNewStatus = false;
			if (json != null) 
	        {
	    		try
	    		{                			
	    			JSONObject jobj = new JSONObject(json);              			
	    			// A reply whose sts is not OK is not applied, yet statusFetchTask is still
	    			// cleared and onStatusLoaded still runs.
	    			if (jobj.getString("sts").trim().equals("OK"))
	            	{
	            		if (action != null)
	            		{
	            			// a new status has been posted
	            			Toast.makeText(liveList.context, "Your new status has been posted.", Toast.LENGTH_SHORT).show();
	            		}
	            		else
	            		{
		    				if (jobj.has("data"))
		    				{
		    					JSONArray statusArray = jobj.getJSONArray("data");
		    					Integer statusCount = statusArray.length();

		    					// With loadState 0 the first non-empty page replaces the shown
		    					// statuses; an empty page leaves them in place.
		    					if (statusCount > 0 && liveList.loadState == 0)
		    					{
		    						liveList.clearStatuses();
		    					}
		    					
		    					for(Integer index = 0; index < statusCount; index++)
		    					{
		    						JSONObject statusJson = statusArray.getJSONObject(index);
		    						
		    						// addStatus returns false for entries it did not add; only a
		    						// page with at least one added entry sets needsRefresh.
		    						boolean statusAdded = liveList.addStatus(statusJson);
		    						if (statusAdded)
		    						{
		    							// status was added
		    							hasNewStatus = true;
		    						}
		    					}
		    					
		    					if (hasNewStatus)
		    						liveList.needsRefresh = true;
		    						
		    					// Pages count as 20 entries: for list types 7 and 3 the footer is
		    					// removed once pageNumber is 5 (5*20 = 100), and any empty page
		    					// removes it too, ending footer paging.
		    					Integer loadedCount = liveList.pageNumber*20;
		        	        	if (statusCount == 0 || ((liveList.listType == 7 || liveList.listType == 3) && loadedCount >= 100))
		        	        	{
		        	        		liveList.listView.removeFooterView(liveList.footerView);
		        	        	}
		        	        	liveList.pageNumber++;
		    				
		    					// re-populate the friendLists arraylist
		    					MBlogLiveList.friendLists = jobj.getJSONArray("friendGroupList");
		    					// The getJSONArray call above throws when friendGroupList is
		    					// missing, after statuses and pageNumber have already changed; the
		    					// catch only logs it.
		    					Integer groupCount = MBlogLiveList.friendLists.length();
		    					// Names are cleared only for a non-empty array, so an empty
		    					// friendGroupList replaces friendLists but keeps the old names.
		    					if (groupCount > 0)
		    					{
		    						MBlogLiveList.friendListNames.clear();
		    					}
		    					for(Integer groupIndex = 0; groupIndex < groupCount; groupIndex++)
		    					{
		    						JSONObject groupJson = MBlogLiveList.friendLists.getJSONObject(groupIndex);
		    						String listName = groupJson.getString("list_name");
		    						MBlogLiveList.friendListNames.add(listName);
		    					}
		    				}
	            		}
	    			}
	    		}
	    		catch(Exception ex)
	    		{
	    			AppLog.logVerbose("FFM", "ActivityDownloader, onPostExecute, Exception" + ex.getMessage());
	    		}                			
	        	
	        }
	        else
	        {
	        	AppLog.logVerbose("FFM", "Json NULL");
	        }
	        // Cleared before onStatusLoaded so the list no longer sees this task as its current
	        // fetch when the callback runs.
	        liveList.statusFetchTask = null;
	        liveList.onStatusLoaded(new Message());
        }
    }

    @Override
    protected String doInBackground(String... params) 
    {    
    	return doRequest(params);
    }

    @Override
    protected void onPostExecute(String json) 
    {   
    	showResult(json);
    }
}
