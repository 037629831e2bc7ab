/*
 * Loads the owner's friend lists off the UI thread and applies them on it. loadInBackground calls
 * owner.fetchFriendLists and turns any exception into a null result. applyFriendLists parses the
 * JSON reply into PhotoRecord entries built from list_id, list_name and count, then notifies the
 * adapter so the list redraws.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import com.RalsaRio.snapshots.PhotoRecord;
import com.RalsaRio.util.AppLog;

class FriendListsLoadTask extends AsyncTask 
{
	final ManageFriendLists owner;
	
	
	FriendListsLoadTask(ManageFriendLists owner)
	{
		this.owner = owner;
	}
	
	protected String loadInBackground(String... params) 
	 {
		    String result = null;
		    try
		    {		    	
		    	result = owner.fetchFriendLists();
		    }
		    catch(Exception e)
		    {
		    	
		    }
		    return result;		    
	 }
	 protected void applyFriendLists(String result) 
	 {				
			try 
			{
				if(result != null)
				{			
					JSONObject json = new JSONObject(result);
					String status = json.getString("sts");
					String listname;
					Integer listCount;
					String pictureId;
					AppLog.logVerbose("status", status);
					// Only an OK status replaces the list; friendLists is cleared first so a
					// reload does not duplicate entries.
					if(status.trim().equals("OK"))
					{
						owner.friendLists.clear();
						JSONArray lists = json.getJSONArray("lists");
						Integer count = lists.length();						
						for(Integer i = 0; i<count; ++i)
						{				
							JSONObject tObject = lists.getJSONObject(i);
							pictureId = tObject.getString("list_id");
							listname = tObject.getString("list_name"); 												
							listCount =  tObject.getInt("count");
							PhotoRecord record = new PhotoRecord(pictureId,listname,listCount);							
							owner.friendLists.add(record);
						}
						owner.listAdapter.notifyDataSetChanged();
					 }
				}
				// The loading view is also hidden for a null or non-OK reply, but not when parsing
				// throws before this point.
				owner.loadingView.setVisibility(View.GONE);
			}
			catch(Exception e)
			{
				AppLog.logVerbose("fetching friendlist",e.toString());
			}			
	 } 
	
	
	@Override
	protected Object doInBackground(Object[] params)
	{
		return loadInBackground((String[])params);
	}
	
	@Override
    protected void onPostExecute(Object result) 
	{
		applyFriendLists((String)result);
    }
}
