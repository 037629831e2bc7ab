/*
 * Starts the spinning fetch-wheel animation in the activity's root layout. As a Runnable it can be
 * posted to run later on the UI thread.
 */
package com.RalsaRio.mblog;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.RalsaRio.main.R;

class FetchWheelStarter implements Runnable {

    final MBlogNew activity;

    FetchWheelStarter(MBlogNew activity){
        this.activity = activity;
    }


    @Override
    public void run(){
        // The fetchWheel image's drawable must be an AnimationDrawable, or the cast throws.
        final ImageView  fetchingImage = (ImageView)activity.rootLayout.findViewById(R.id.fetchWheel);
        AnimationDrawable fetchingAnimation = (AnimationDrawable) fetchingImage.getDrawable();
        fetchingAnimation.start();
    }
}
