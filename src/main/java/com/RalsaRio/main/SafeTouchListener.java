/*
 * Hides the room's panels on any touch and returns true, so the event is consumed and the view
 * does no further handling. Any exception from hidePanels is ignored.
 */
package com.RalsaRio.main;

import android.view.MotionEvent;
import android.view.View;

class SafeTouchListener implements View.OnTouchListener {
	final ChatRoom room;

	SafeTouchListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			room.hidePanels();
		} catch (Exception e) {
		}
		return true;
	}
}
