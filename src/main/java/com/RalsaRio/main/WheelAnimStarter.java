/*
 * Runnable that finds the wheel image inside the likers loading row, logs the view and its
 * drawable, and starts the frame animation. It needs R.id.wheelAnim to exist there and to hold an
 * AnimationDrawable.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.RalsaRio.util.AppLog;

class WheelAnimStarter implements Runnable {
	final ItemLikers likers;

	WheelAnimStarter(ItemLikers itemlikers) {
		likers = itemlikers;
	}

	@Override
	public void run() {
		ImageView imageview = (ImageView) likers.fetchingLayout
				.findViewById(R.id.wheelAnim);
		AppLog.logVerbose("imgview", imageview.toString());
		AnimationDrawable animationdrawable = (AnimationDrawable) imageview
				.getDrawable();
		AppLog.logVerbose("frame", animationdrawable.toString());
		animationdrawable.start();
	}
}
