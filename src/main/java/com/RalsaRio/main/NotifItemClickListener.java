/*
 * Opens the url stored under "url" in the JSONObject at the clicked position of the activity's
 * commentKeys list.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AdapterView;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class NotifItemClickListener implements AdapterView.OnItemClickListener
{
	final NotifLikeCommentList activity;
	
    NotifItemClickListener(NotifLikeCommentList c)
    {
    	activity=c;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try
        {
        	// A missing key, a wrong type or a bad position throws. The exception is only logged,
        	// so the click does nothing.
        	JSONObject uItem=(JSONObject)activity.commentKeys.get(position);
         	String urlString=uItem.getString("url");
         	activity.openUrl(urlString);
        }catch(Exception e){AppLog.logVerbose("FFM", "item clicked="+position+", excetion="+e.toString());}
    }
}
