/*
 * Starts the wheelAnim frame animation inside the owner's fetching layout; the cast throws unless
 * that image holds an AnimationDrawable.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

class FriendListWheelRunnable implements Runnable {

    final FriendListPMM owner;

    FriendListWheelRunnable(FriendListPMM _owner) {
        this.owner = _owner;
    }

    @Override
    public void run() {
        ImageView imgview = (ImageView) owner.fetchingLayout.findViewById(R.id.wheelAnim);
        AnimationDrawable frame = (AnimationDrawable) imgview.getDrawable();
        frame.start();
    }
}
