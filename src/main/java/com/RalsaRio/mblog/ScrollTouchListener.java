/*
 * Sets the live list's isPaused flag while a finger is on the view and clears it when the gesture
 * ends.
 */
package com.RalsaRio.mblog;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener
    implements View.OnTouchListener
{
	final MBlogLiveList list;

	ScrollTouchListener(MBlogLiveList liveList)
    {
		list = liveList;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
       if(event != null)
       {
    	   int motionEvent=event.getAction();
	       // getAction() is compared without masking, so a second finger lifting yields a
	       // pointer-up value and leaves isPaused true.
	       if (motionEvent == MotionEvent.ACTION_UP || motionEvent == MotionEvent.ACTION_CANCEL)
	               list.isPaused = false;
	       else
	           list.isPaused = true;
       }
       // Returning false leaves the event to the view's own handling, so scrolling and clicks
       // still work.
       return false;
    }

}
