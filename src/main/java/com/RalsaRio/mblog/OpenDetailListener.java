/*
 * Opens the detail screen for a status whose JSON is stored as the clicked view's tag, expecting a
 * result back.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class OpenDetailListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	OpenDetailListener( MBlogLiveList liveList)
    {
		list = liveList;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // The tag must be a JSONObject; a wrong type or null tag throws and is caught below.
            JSONObject status = (JSONObject)view.getTag();
            // Remembers the clicked view on the list so the result handling can find the row that
            // was opened.
            list.itemView = view;
            int i = list.listView.getPositionForView(view);
            AppLog.logVerbose("MBlog", "detail_listener,pos=" + i);
            Intent intent = new Intent(list, MBlogDetail.class);
            Bundle extras = new Bundle();
            extras.putString("mblog", status.toString());
            extras.putInt("pos", i);
            intent.putExtras(extras);
            // Request code 1 separates detail results from the code 0 used for new posts and
            // reposts.
            list.startActivityForResult(intent, 1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
