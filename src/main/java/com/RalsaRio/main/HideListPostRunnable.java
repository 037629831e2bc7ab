/*
 * Starts the frame animation of the wheelAnim image inside HideList's fetching layout. The image's
 * drawable must be an AnimationDrawable, or the cast throws.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.RalsaRio.util.AppLog;

class HideListPostRunnable implements Runnable {
	final HideList hideList;

	HideListPostRunnable(HideList hideList) {
		this.hideList = hideList;
	}

	public void run() {
		ImageView imgview = (ImageView) hideList.fetchingLayout.findViewById(R.id.wheelAnim);
		AppLog.logVerbose("imgview", imgview.toString());
		AnimationDrawable frameAnimation = (AnimationDrawable) imgview.getDrawable();
		AppLog.logVerbose("frame", frameAnimation.toString());
		frameAnimation.start();

	}
}
