/*
 * Opens the comment composer for the status in the clicked button's row, but only for a signed-in
 * user. The row is remembered in itemView, and its list position selects the status JSON that is
 * passed with that position.
 */
package com.RalsaRio.mblog;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

class OpenItemMenuListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	OpenItemMenuListener(MBlogLiveList liveList)
    {
		list = liveList;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // A null or empty userId shows the not-signed-in toast and does nothing else.
            if ((list.userId != null) && (list.userId.length() > 0))
            {
                if (view != null)
                {
                    // The button is two levels below the row, so the grandparent is the row view
                    // the ListView can place.
                    View row = (View)(view.getParent()).getParent();
                    if (row != null)
                    {
                    	// itemView is set before the composer opens so later code can reach this
                    	// row.
                    	list.itemView = row;
                        int i = list.listView.getPositionForView(row);
                        String statusId = (String)list.displayedStatusIds.get(i);
                        JSONObject status = (JSONObject)list.statusJsonList.get(i);
                        // An out-of-range position makes the get above throw, and the catch below
                        // only prints the trace.
                        list.openComposeComment(status, i);
                    }
                }
            }
            else
            {
                Toast.makeText(list.context, "You are not signed in.", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
