package com.RalsaRio.mblog;

import android.view.MotionEvent;
import android.view.View;

// catch touch events on the list, set pause flag.
class RollTouchListener implements View.OnTouchListener {


    final MBlogRollList rollList;

    RollTouchListener(MBlogRollList rollList){this.rollList = rollList;}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event!=null){
            // UP or CANCEL resumes; any other action pauses.
            if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL){
                rollList.paused = false;

            }else{
                rollList.paused = true;

            }
        }

        // Returns false so the list still scrolls and handles clicks as usual.
        return false;
    }
}
