/*
 * Starts the frame animation of the wheelAnim image in PMMList's loading view, logging the view
 * and its drawable; the drawable must be an AnimationDrawable.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.RalsaRio.util.AppLog;

class PMMWheelRunnable implements Runnable {
	final PMMList list;

	PMMWheelRunnable(PMMList pmmList) {
		this.list = pmmList;
	}

	public void run() {
		ImageView imgView = (ImageView) this.list.fetchingLayout
				.findViewById(R.id.wheelAnim);
		AppLog.logVerbose("imgview", imgView.toString());
		AnimationDrawable frameAnimation = (AnimationDrawable) imgView
				.getDrawable();
		AppLog.logVerbose("frame", frameAnimation.toString());
		frameAnimation.start();
	}
}
