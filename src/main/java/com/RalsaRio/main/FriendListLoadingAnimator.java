/*
 * Starts the spinner in FriendList's fetchingLayout when run. It finds the wheelAnim image, logs
 * it and its drawable, then starts the animation; that drawable must be an AnimationDrawable or
 * the cast throws.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.RalsaRio.util.AppLog;

class FriendListLoadingAnimator implements Runnable {
    final FriendList friendList;

    FriendListLoadingAnimator(FriendList friendList) {
        this.friendList = friendList;
    }

    public void run() {
        ImageView imgview = (ImageView)this.friendList.fetchingLayout.findViewById(R.id.wheelAnim);
        AppLog.logVerbose("imgview", imgview.toString());
        
   	  AnimationDrawable frame = (AnimationDrawable)imgview.getDrawable();
        AppLog.logVerbose("frame", frame.toString());
   	  
   	  frame.start();
    }

}
