package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the sending text and turns the wheel while a post or fetch runs; ResetSendRunnable and
 * ResetViewRunnable hide them again.
 */
class TypedPostStartRunnable implements Runnable {
	final Talk talk;

	TypedPostStartRunnable(Talk talk) {
		this.talk = talk;
	}

	public void run() {
		talk.findViewById(R.id.sendingTxt).setVisibility(View.VISIBLE);
		ImageView wheel = (ImageView) talk.findViewById(R.id.wheelAnim);
		wheel.setVisibility(View.VISIBLE);
		((AnimationDrawable) wheel.getDrawable()).start();
	}
}
