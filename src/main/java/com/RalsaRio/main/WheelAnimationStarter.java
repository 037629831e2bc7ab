/*
 * Runnable that finds the wheel image inside fetchingLayout and starts its frame animation; the
 * image's drawable must be an AnimationDrawable.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.RalsaRio.util.AppLog;

// start the fetching wheel animation.
class WheelAnimationStarter implements Runnable {

	final GroupTalkFriendList friendList;

	WheelAnimationStarter(GroupTalkFriendList flist) {
		friendList = flist;
	}

	public void run() {

		ImageView img = (ImageView) friendList.fetchingLayout
				.findViewById(R.id.wheelAnim);
		// Both log calls use toString, so a missing wheel view or drawable throws before start is
		// reached.
		AppLog.logVerbose("imgview", img.toString());
		AnimationDrawable frameAnimation = (AnimationDrawable) img
				.getDrawable();
		AppLog.logVerbose("frame", frameAnimation.toString());
		frameAnimation.start();
	}
}
