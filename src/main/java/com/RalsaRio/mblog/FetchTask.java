/*
 * Waits about one second off the UI thread, then shows the ad banner on the list's activity and
 * refreshes its list view.
 */
package com.RalsaRio.mblog;

import android.os.AsyncTask;

import com.RalsaRio.main.MediaUploadHelper;

/*
 * Refreshes the list after a short delay
 */

class FetchTask extends AsyncTask<String, String, String> 
{
	final MBlogLiveList liveList;
	
	FetchTask(MBlogLiveList list)
	{
		liveList = list;
	}
	
    protected String doRefresh(String... params) 
    {
    	String json = null;
    	try
    	{
    		// showRefresh ignores the returned string; an interrupted sleep yields null and the
    		// refresh still runs.
    		Thread.sleep(1000);
    		json = "";
    	}
    	catch(Exception ex){}
        return json;
    }
    
    protected void showRefresh(String json) 
    {	
    	MediaUploadHelper.showAdBanner(liveList.activity);
		liveList.listView.refresh();
    }

    @Override
    protected String doInBackground(String... params) 
    {    
    	return doRefresh(params);
    }

    @Override
    protected void onPostExecute(String json) 
    {   
    	showRefresh(json);
    }
}
