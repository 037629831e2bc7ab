/*
 * Touch handler that hides the keyboard, ignoring any failure, and returns true for every event so
 * the view's own touch handling never runs.
 */
package com.RalsaRio.main;

import android.view.MotionEvent;
import android.view.View;

class TalkHideInputTouchListener implements View.OnTouchListener { //android.view.View.OnTouchListener
	final Talk talk;
	TalkHideInputTouchListener(Talk talk) { this.talk=talk; }
	
	@Override public boolean onTouch(View v, MotionEvent event) {
		try { talk.hideKeyboard(); } catch (Exception e) {}
		return true;  // consumed
	}
}
