/*
 * Opens the new-post screen in repost mode for the status in the clicked button's row, for
 * signed-in users only. It sends the status JSON and its list position, and remembers the row in
 * itemView.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

class RepostClickListener3
    implements View.OnClickListener
{
	final MBlogLiveList list;

	RepostClickListener3( MBlogLiveList liveList)
    {
		list = liveList;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // A null or empty userId shows the not-signed-in toast and nothing else.
            if ((list.userId != null) && (list.userId.length() > 0))
            {
                if (view != null)
                {
                    // The button is two levels below the row, so the grandparent is the row view
                    // whose position the ListView can give.
                    View row =(View) (view.getParent()).getParent();
                    if (row != null)
                    {
                    	// itemView is stored before the screen opens, so the row is known when the
                    	// result comes back.
                    	list.itemView = row;
                        int i = list.listView.getPositionForView(row);
                        // statusJsonList must hold an entry at this position; an out-of-range
                        // index throws and is caught below.
                        JSONObject status = (JSONObject)list.statusJsonList.get(i);
                        Intent intent = new Intent(list, MBlogNew.class);
                        Bundle extras = new Bundle();
                        extras.putString("action", "repost");
                        extras.putString("mblog", status.toString());
                        extras.putInt("pos", i);
                        intent.putExtras(extras);
                        // Request code 0 is shared with OpenNewPostListener, so the result
                        // handling cannot tell a repost from a new post by the code alone.
                        list.startActivityForResult(intent, 0);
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
