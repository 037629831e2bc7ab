/*
 * Runnable that starts the frame animation of the fetchWheel image in ChatRooms' fetching layout;
 * that image's drawable must be an AnimationDrawable, and run must happen on the UI thread.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class WheelStarter implements Runnable
{
    final ChatRooms rooms;

    WheelStarter(final ChatRooms rooms) {
        this.rooms = rooms;
    }

    @Override
    public void run()
    {
        final ImageView fetchImage =
            (ImageView) rooms.fetchingLayout.findViewById(R.id.fetchWheel);
        final AnimationDrawable drawable =
            (AnimationDrawable) fetchImage.getDrawable();
        drawable.start();
    }
}
