/*
 * Loads the next batch of nearby users for NearMeList off the UI thread, then merges the JSON
 * reply into the activity's shared lists on the UI thread. doInBackground skips the request while
 * another load runs or once friendIds has reached the offset total. onPostExecute parses "sts",
 * "num" and the "frnds" array and adds each user through addFriendFromJson. It resets the loading
 * wheel and loading flag at its end.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.util.AppLog;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class NearMeFetchTask extends AsyncTask<String, Void, String>
{
	final NearMeList activity;
	
    NearMeFetchTask(NearMeList c)
    {
        super();
        activity=c;
    }

    @Override
    protected String doInBackground(String... arg0)
    {
        String result=null;      
        // With offset 0 the second check is off, so a first fetch runs unless loading is set. With
        // offset 20 and 20 ids held, the method returns null.
        if ((activity.loading) || ((activity.friendIds.size()>=activity.offset.intValue()) 
        		&& (activity.offset.intValue()>0))) return(result);
        String userId=arg0[0];
        try
        {
        	activity.loading=true;	
        	result=activity.fetchNearbyFriends(userId);
        }catch(Exception e){activity.loading=false;}
        return(result);
    }

    @Override
    protected void onPostExecute(String result)
    {
        try
        {
            if (result!=null)
            {
                JSONObject json=new JSONObject(result);
                String status=json.getString("sts"); 
                AppLog.logVerbose("status", status);
                if (status.trim().equals("OK"))
                {
                    // The "num" value stored here is replaced after the loop by the number of ids
                    // now held.
                    activity.offset=Integer.valueOf(json.getString("num"));
                	JSONArray userList=json.getJSONArray("frnds");
                    Integer n=userList.length();
                    for (Integer i=0; i<n; i++)
                    {
                        JSONObject user=userList.getJSONObject(i);
                        String userId=user.getString("id");
                        // In multi-select mode, ids listed in pendingIds are not added to the
                        // list.
                        if ((activity.selectedCount==NearMeList.modeMulti) && (Arrays.asList(activity.pendingIds).contains(userId))) continue;
                        activity.addFriendFromJson(userId, user);
                    }
                    // With 30 ids held after the merge, offset becomes 30, so a later
                    // doInBackground returns null while the count stays 30.
                    activity.offset=activity.friendIds.size();
                    // extraIds gets its own copy of the current ids, so later changes to friendIds
                    // do not alter it.
                    activity.extraIds=new ArrayList<String>(activity.friendIds);
                    activity.friendSearchLayout.setVisibility(View.VISIBLE);
                    activity.friendAdapter.notifyDataSetChanged();
                }
            }
        }catch (Exception e){AppLog.logVerbose("fetching friendlist", e.toString());}
        // Reached after success, a null result, a status other than OK, or a parse error.
        activity.fetchingLayout.setVisibility(View.GONE);
        activity.loading=false;
    }
}
