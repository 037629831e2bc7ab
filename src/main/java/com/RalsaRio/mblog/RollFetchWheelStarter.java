/*
 * Starts the fetch-wheel animation inside the roll list's fetching layout. As a Runnable it can be
 * posted to run once that layout is on screen.
 */
package com.RalsaRio.mblog;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.RalsaRio.main.R;

class RollFetchWheelStarter implements Runnable {

    final MBlogRollList rollList;

    RollFetchWheelStarter(MBlogRollList rollList){
        this.rollList = rollList;
    }


    @Override
    public void run(){
        // The cast requires the fetchWheel drawable to be an AnimationDrawable.
        ImageView fetchingImage = (ImageView)rollList.fetchingLayout.findViewById(R.id.fetchWheel);
        AnimationDrawable fetchingAnimation = (AnimationDrawable) fetchingImage.getDrawable();
        fetchingAnimation.start();
    }
}
