/*
 * Starts the frame animation of the fetchWheel image inside the list's fetching layout. That
 * image's drawable must be an AnimationDrawable, or the cast throws.
 */
package com.RalsaRio.mblog;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.RalsaRio.main.R;

class FetchWheelRunnable implements Runnable {
    final MBlogList list;

    FetchWheelRunnable(MBlogList list) {
        super();
        this.list = list;
    }

    public void run() {
        ImageView wheel = (ImageView) list.fetchingLayout.findViewById(R.id.fetchWheel);
        AnimationDrawable frameAnimation = (AnimationDrawable) wheel.getDrawable();
        frameAnimation.start();
    }

}
