/*
 * Loads one page of Facebook friends for FBUserList in the background. The background step skips
 * the request while a load is in flight or once friendCount friends are loaded; otherwise it sets
 * loadingFlag and calls fetchFriends. The result step parses the JSON reply, updates friendCount,
 * the title and the list, hides the fetching layout and clears loadingFlag.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendListFetchTask4 extends AsyncTask
{
	final FBUserList activity;
	FriendListFetchTask4(FBUserList a)
	{
		activity = a;
	}
	protected String requestInBackground(String... urls) 
	{
		String response = null;
	    if(activity.loadingFlag)
	    {
	      return null;
	    }
	    // A friendCount of 0 means the total is not yet known, so the first page is always
	    // requested; with 40 known and 40 loaded, no request is made.
	    if((activity.friendNames.size()>=activity.friendCount)&&(activity.friendCount>0))
	    {
	      return null;
	    }		    
	    String server = urls[0];
		try 
		{
		  activity.loadingFlag = true;
		  response = activity.fetchFriends(server);
		} 
		catch (Exception e) 
		{
		  activity.loadingFlag = false;
		}
		return response;
	}
	
	protected void handleResult(String result) 
    {
		try {
			if ( result != null )
			{
				JSONObject jsonObj = new JSONObject(result);

				String status = jsonObj.getString("sts");
				AppLog.logVerbose("status", status);
				// Only a reply whose sts field is OK after trimming changes the list; any other
				// status just hides the fetching layout.
				if ( status.trim().equals("OK") )
				{
					// A non-numeric "fbnum" throws and skips everything below; the catch hides
					// fetchingLayout.
					activity.friendCount = Integer.valueOf(jsonObj.getString("fbnum"));
					JSONArray fbinvites = jsonObj.getJSONArray("fbinvites");
					Integer count = fbinvites.length();
                    int limit = 20;               
					for ( Integer i=0; (i<count)&&(i<limit); i++ )
					{
						JSONObject jsonObj1 = fbinvites.getJSONObject(i);
						String userId = jsonObj1.getString("id");
						activity.addFriend(userId,jsonObj1);
					}
                    //check limit
					if(count<limit)
					{
						// A page with fewer than 20 entries is taken as the last one. The total
						// becomes the number loaded, so the adapter's paging check stops starting
						// fetches.
						activity.friendCount = activity.friendNames.size();
					}
                    String invitenum = "Invite Facebook Friends: "+String.valueOf(activity.friendCount);
                    activity.titleText.setText(invitenum);
                    activity.friendAdapter.notifyDataSetChanged();
                 					
					count = jsonObj.getJSONArray("fbinvites").length();
					for(Integer i=0;i<count;i++)
					{
						JSONObject fd = fbinvites.getJSONObject(i);
		                String fid = fd.getString("id");
		                activity.addFriend(fid,fd);
					}
				}
			}
            activity.fetchingLayout.setVisibility(View.GONE);     			
		} 
		catch (Exception e) 
		{
			AppLog.logVerbose("fetching friendlist",e.toString());
			activity.fetchingLayout.setVisibility(View.GONE);
		}	
		activity.loadingFlag = false;

    }
    @Override
    protected Object doInBackground(Object... args)
    {
	  return requestInBackground((String[])args);
    }
    @Override
    protected void onPostExecute(Object result)
    {
	  handleResult((String)result);
    }
}
