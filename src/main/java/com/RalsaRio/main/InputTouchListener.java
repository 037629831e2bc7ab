/*
 * Hides the room's panels on every touch of the input and records in isTouching whether a touch is
 * in progress.
 */
package com.RalsaRio.main;

import android.view.MotionEvent;
import android.view.View;

class InputTouchListener implements View.OnTouchListener {
	final ChatRoom room;

	InputTouchListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		room.hidePanels();

		if (event != null) {
			// Every action except ACTION_UP sets isTouching to true, including moves and
			// ACTION_CANCEL.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				room.isTouching = false;
			} else {
				room.isTouching = true;
			}
		}
		// Returning false lets the view still handle the touch itself.
		return false;
	}
}
