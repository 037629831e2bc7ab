package com.RalsaRio.main;

import android.view.View;
import android.widget.Toast;

class LikeClickListener
    implements android.view.View.OnClickListener
{

    LikeClickListener(PublicStatus status)
    {
        super();
        publicstatus = status;
    }

    /**
     * A signed-out user gets a toast instead. Otherwise a like request is sent for the status in
     * the tapped row.
     */
    public void onClick(View view)
    {
        try
        {
            if(publicstatus.currentUser == null)
            {
                Toast.makeText(publicstatus.appContext, "You are not signed in.", 0).show(); 
            } else
            if(view != null)
            {
                // The status row is five levels above the clicked button
                View v = (View)view.getParent().getParent().getParent().getParent().getParent();
                if(v != null)
                {
                    int position = publicstatus.statusList.getPositionForView(v);
                    String time = (String)PublicStatus.statusIds.get(position);
                    StatusItem statusItem = (StatusItem)PublicStatus.statusItems.get(position);
                    // A negative likes value sends "unlike"; zero or more sends "like".
                    String like = statusItem.likes < 0 ? "unlike" : "like";
                    publicstatus.sendRequest(statusItem.username, time, null, like, position, v);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    final PublicStatus publicstatus;
}
