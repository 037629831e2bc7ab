package com.RalsaRio.mblog;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener
    implements View.OnTouchListener
{
	final MBlogLiveList list;

	ScrollTouchListener(MBlogLiveList paramMBlogLiveList)
    {
		list = paramMBlogLiveList;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
       if(paramMotionEvent != null)
       {
    	   int motionEvent=paramMotionEvent.getAction();
	       if (motionEvent == MotionEvent.ACTION_UP || motionEvent == MotionEvent.ACTION_CANCEL)
	               list.isPaused = false;
	       else
	           list.isPaused = true;
       }
       return false;
    }

}
