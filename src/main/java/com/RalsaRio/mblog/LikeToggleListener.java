/*
 * Toggles the like state of a status row by handing a like or unlike request to the live list. The
 * row is located from the clicked button, its position picks the status from the list's parallel
 * id and JSON lists, and the sign of the status's lks count decides the direction.
 */
package com.RalsaRio.mblog;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

class LikeToggleListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	LikeToggleListener( MBlogLiveList liveList)
    {
		list = liveList;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // A null or empty userId means no one is signed in, so only a toast is shown.
            if ((list.userId != null) && (list.userId.length() > 0))
            {
                if (view != null)
                {
                    // The button sits two levels below the row view, so the grandparent is the row
                    // the ListView knows.
                    View row = (View)(view.getParent()).getParent();
                    if (row != null)
                    {
                        int i = list.listView.getPositionForView(row);
                        // displayedStatusIds and statusJsonList must be indexed by the same
                        // position; an out-of-range position throws and is caught below.
                        String statusId = (String)list.displayedStatusIds.get(i);
                        JSONObject status = (JSONObject)list.statusJsonList.get(i);
                        String uid = status.getString("uid");
                        String action = "like";
                        // A negative lks marks a status the user already likes, so lks of -4 sends
                        // "unlike" and 3 sends "like".
                        if (status.getInt("lks") < 0)
                            action = "unlike";
                        // The null fills the text slot; the position and row are passed so the row
                        // can be redrawn after the response.
                        list.sendFriendRequest(uid, statusId, null, action, i, row);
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
