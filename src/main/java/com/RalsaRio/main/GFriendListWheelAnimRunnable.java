/*
 * Starts the frame animation of the wheel image inside the friend list's fetching layout, logging
 * the view and its drawable first.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.RalsaRio.util.AppLog;

class GFriendListWheelAnimRunnable implements Runnable {

    final GFriendList friendList;

    GFriendListWheelAnimRunnable(GFriendList a) {
        friendList = a;
    }

    @Override
    public void run() {

        ImageView img = (ImageView) friendList.fetchingLayout.findViewById(R.id.wheelAnim);

        AppLog.logVerbose("imgview", img.toString());

        // The cast requires the wheel's drawable to be an AnimationDrawable; any other drawable
        // throws ClassCastException.
        AnimationDrawable frameAnimation = (AnimationDrawable) img.getDrawable();

        AppLog.logVerbose("frame", frameAnimation.toString());

        frameAnimation.start();
    }
}
