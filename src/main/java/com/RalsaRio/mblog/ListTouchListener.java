/*
 * Sets the list's paused flag while a touch is in progress.
 */
package com.RalsaRio.mblog;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {

    final MBlogList list;

    ListTouchListener(MBlogList list) {
        this.list = list;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (event != null) {
            int eventAction = event.getAction();
            // Only ACTION_UP clears the flag, while down, move and cancel set it. Returning false
            // leaves the event to the view's own handling.
            if (eventAction == MotionEvent.ACTION_UP) {
                list.paused = false;
            } else {
                list.paused = true;
            }
        }
        return false;
    }

}
