/*
 * Handles a button inside a status row. It finds the row view five parent levels up, maps it to a
 * list position, and opens PublicStatus's comment menu for that status's user and id. Without a
 * signed-in user it only shows a toast.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.Toast;

class FollowClickListener
    implements android.view.View.OnClickListener
{

    FollowClickListener(PublicStatus status)
    {
        super();
        publicstatus = status;
    }

    public void onClick(View view)
    {
        try
        {
            if(publicstatus.currentUser == null)
            {
                Toast.makeText(publicstatus.appContext, "You are not signed in.", Toast.LENGTH_SHORT).show(); 
            } else
            if(view != null)
            {
                // The status row is five levels above the clicked button
                View v = (View)view.getParent().getParent().getParent().getParent().getParent();
                if(v != null)
                {
                    // statusIds and statusItems are indexed by the same list position. The id
                    // string, named time, is passed along with the row view.
                    int position = publicstatus.statusList.getPositionForView(v);
                    String time = (String)PublicStatus.statusIds.get(position);
                    StatusItem statusItem = PublicStatus.statusItems.get(position);
                    publicstatus.showCommentMenu(publicstatus.optionsButton, statusItem.userId, time, position, v);
                }
            }
        }
        catch(Exception e)
        {
            // Any failure, such as a parent chain shorter than five levels, is printed and the
            // click is dropped.
            e.printStackTrace();
        }
    }

    final PublicStatus publicstatus;
}
