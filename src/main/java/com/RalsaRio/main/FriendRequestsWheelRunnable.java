/*
 * Starts the wheelAnim frame animation inside owner.fetchingLayout and logs the image view and the
 * drawable first. A missing view throws at the first log call, and a drawable that is not an
 * AnimationDrawable throws at the cast.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.RalsaRio.util.AppLog;

class FriendRequestsWheelRunnable implements java.lang.Runnable {

    final FriendRequests owner;

    FriendRequestsWheelRunnable(FriendRequests _owner) {
        this.owner = _owner;
    }

    @Override
    public void run() {
        ImageView imgview = (ImageView) owner.fetchingLayout.findViewById(R.id.wheelAnim);
        AppLog.logVerbose("imgview",imgview.toString());
        AnimationDrawable frame = (AnimationDrawable) imgview.getDrawable();
        AppLog.logVerbose("frame",frame.toString());
        frame.start();
    }
}
