/*
 * Starts the fetch wheel's frame animation inside the inbox's fetching layout; the wheel's
 * drawable must be an AnimationDrawable or the cast throws.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class FetchWheelRunnable2 implements Runnable
{
    final TalkInboxback    inbox;
    FetchWheelRunnable2(TalkInboxback inbox)
    {
        this.inbox=inbox;
    }
    @Override
    public void run()
    {
       
        AnimationDrawable animation = (AnimationDrawable) ((ImageView) inbox.fetchingLayout.findViewById(R.id.fetchWheel)).getDrawable();
        animation.start();
       
    }

   
}
