/*
 * Starts the spinner in FriendListGroupList's fetchingLayout when run. It finds the wheelAnim
 * image there, logs it and its drawable, then starts the animation.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.RalsaRio.util.AppLog;

class FriendListGroupLoadingAnimator implements Runnable {
    final FriendListGroupList friendListGroup;

    FriendListGroupLoadingAnimator(FriendListGroupList friendListGroup) {
        this.friendListGroup = friendListGroup;
    }

    public void run() {
        ImageView imgview = (ImageView)this.friendListGroup.fetchingLayout.findViewById(R.id.wheelAnim);
        AppLog.logVerbose("imgview", imgview.toString());
        
   	  // The cast needs wheelAnim to hold an AnimationDrawable; otherwise run throws here.
   	  AnimationDrawable frame = (AnimationDrawable)imgview.getDrawable();
        AppLog.logVerbose("frame", frame.toString());
   	  
   	  frame.start();
    }

}
