/*
 * Starts the frame animation of the spinner image inside the friend list's loading layout. The
 * wheelAnim image must hold an AnimationDrawable, otherwise the cast throws.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.RalsaRio.util.AppLog;

class WheelAnimationStarter2 implements  Runnable{
	final TalkFriendList friendList;
	WheelAnimationStarter2(TalkFriendList friendList){
		this.friendList = friendList;
	}
	@Override
	public void run() {
		ImageView iv = (ImageView) friendList.fetchingLayout.findViewById(R.id.wheelAnim);
		AppLog.logVerbose("imgview", iv.toString());
		AnimationDrawable frame = (AnimationDrawable) iv.getDrawable();
		AppLog.logVerbose("frame", frame.toString());
		frame.start();	
	}
}
