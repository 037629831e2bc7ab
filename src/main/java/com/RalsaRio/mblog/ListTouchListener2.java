package com.RalsaRio.mblog;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener2 implements View.OnTouchListener {
	final MBlogListPull pull;
	ListTouchListener2(MBlogListPull p) {
		pull = p;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch other than ACTION_UP or ACTION_CANCEL sets isPaused; its end publishes a load that
		// finished during it. Returning false still lets the list handle the event.
		if (event != null) {
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				pull.isPaused = false;
				if (pull.pendingInstance != null) {
					pull.pendingInstance.sendToTarget();
					pull.pendingInstance = null;
				}
			} else {
				pull.isPaused = true;
			}
		}
		return false;
	}
}
