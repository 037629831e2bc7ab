package com.RalsaRio.main;

import android.view.MotionEvent;
import android.view.View;

class StatusTouchListener
    implements android.view.View.OnTouchListener
{

    StatusTouchListener(PublicStatus status)
    {
        super();
        publicstatus = status;
    }

    /**
     * MotionEvent.ACTION_UP clears scrolling; any other action sets it. Returns
     * false so the view still handles the event.
     */
    public boolean onTouch(View view, MotionEvent event)
    {
        if(event != null)
        {
            if(event.getAction() == MotionEvent.ACTION_UP)
                publicstatus.scrolling = false;
            else
                publicstatus.scrolling = true;
        }
        return false;
    }

    final PublicStatus publicstatus;
}
