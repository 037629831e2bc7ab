package com.RalsaRio.main;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

class ExpandRowClickListener
    implements android.view.View.OnClickListener
{

    ExpandRowClickListener(PublicStatus status)
    {
        super();
        publicstatus = status;
    }

    /**
     * Toggles the row's button bar, flipping statusItem.expanded with it. The follow button reads
     * "stop" when the cached followState is negative, and "follow" otherwise or when the user is
     * not cached. Exceptions are only printed.
     */
    public void onClick(View view)
    {
        if(view == null)
            return;
        try
        {
            View parent = (View)view.getParent();
            if(parent == null)
                return;
            LinearLayout buttonlayout = (LinearLayout)parent.findViewById(R.id.buttons);
            int position = publicstatus.statusList.getPositionForView(view);
            StatusItem statusItem = PublicStatus.statusItems.get(position);
            if(statusItem.expanded)
            {
                statusItem.expanded = false;
                buttonlayout.setVisibility(View.GONE);
            } else
            {
                statusItem.expanded = true;
                buttonlayout.setVisibility(View.VISIBLE);
                CachedUser suser = publicstatus.userCache.getUser(statusItem.userId);
                Button bf = (Button)parent.findViewById(R.id.follow);
                if(suser != null && suser.followState.intValue() < 0)
                    bf.setText("stop");
                else
                    bf.setText("follow");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    final PublicStatus publicstatus;
}
