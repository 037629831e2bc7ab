/*
 * Fetches one page of visitors for MyVistorList off the UI thread and merges it into the activity
 * on the UI thread. doInBackground skips the call while a load runs or once a known positive
 * itemCount is reached. onPostExecute reads "num" into itemCount and the title, then adds at most
 * 50 "frnds" entries through addUserEntry. It resets the wheel and isLoading whatever the outcome.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

class VistorFetchTask extends AsyncTask<String, Void, String>
{
	final MyVistorList activity;
	
    VistorFetchTask(MyVistorList c)
    {
        super();
        activity=c;
    }

    @Override
    protected String doInBackground(String...arg0)
    {
        String result=null;     
        // itemCount 0 turns the count check off, so a first page is requested unless isLoading is
        // set.
        if ((activity.isLoading) || ((activity.userIds.size()>=activity.itemCount.intValue()) 
        		&& (activity.itemCount.intValue()>0))) return(result);
            	
        String userId=arg0[0];
        try
        {
            activity.isLoading=true;	
        	result=activity.fetchFriendPage(userId);
        }catch(Exception e){activity.isLoading=false;}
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
                    activity.itemCount=Integer.valueOf(json.getString("num"));
                	activity.titleText.setText("My visitors ("+String.valueOf(activity.itemCount)+")");   
                    JSONArray userList=json.getJSONArray("frnds");
                    Integer n=userList.length();
                    // Only the first 50 entries of a reply are used; the end-of-list check below
                    // counts on this page size.
                    for (Integer i=0; (i<n) && (i<50); i++)
                    {
                        JSONObject user=userList.getJSONObject(i);
                        String userId=user.getString("id");                                   
                        activity.addUserEntry(userId, user);
                    }
                	// A page shorter than 50 marks the end. For example, 23 entries set itemCount
                	// to the loaded count, so VistorAdapter stops asking for more.
                	if (n<50) activity.itemCount=activity.userIds.size();
                	activity.updateTitle();
                    activity.adapter.notifyDataSetChanged();
                }
            }
        }catch (Exception e){AppLog.logVerbose("fetching friendlist", e.toString());}
        activity.fetchingLayout.setVisibility(View.GONE);
        activity.isLoading=false;
    }
}
