package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.RalsaRio.util.AppLog;

/**
 * The wheelAnim image must hold an AnimationDrawable, or the cast throws.
 */
class PeopleByAreaListAnimationStarter implements Runnable {
	final PeopleByAreaList list;

	PeopleByAreaListAnimationStarter(PeopleByAreaList pl) {
		list = pl;
	}

	@Override
	public void run() {

		final ImageView imgView = (ImageView) list.fetchingLayout.findViewById(R.id.wheelAnim);
		AppLog.logVerbose("imgview", imgView.toString());

		final AnimationDrawable frameAnimation = (AnimationDrawable) imgView
				.getDrawable();
		AppLog.logVerbose("frame", frameAnimation.toString());
		frameAnimation.start();
	}
}
