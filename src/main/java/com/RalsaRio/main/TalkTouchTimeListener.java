/*
 * Stamps the talk's lastRefreshTime with the current time on each touch and returns false so the
 * view still handles the event.
 */
package com.RalsaRio.main;

import android.view.MotionEvent;
import android.view.View;

class TalkTouchTimeListener implements View.OnTouchListener { // android.view.View.OnTouchListener 
	final Talk talk;
	TalkTouchTimeListener(Talk talk) { this.talk=talk; }
	
	// record time of last touch
	@Override public boolean onTouch(View v, MotionEvent event) {
		talk.lastRefreshTime = System.currentTimeMillis();
		return false;
	}
}
