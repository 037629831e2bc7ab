/*
 * BasePopup installs this as its window's touch interceptor. A touch reported outside the window
 * dismisses it and is consumed; every other event returns false.
 */
package com.RalsaRio.quickaction;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
	final BasePopup popup;
	PopupTouchListener(BasePopup popup) {
		this.popup = popup;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean processed = false;
		if ((event.getAction() == MotionEvent.ACTION_OUTSIDE)) {
			popup.window.dismiss();
			processed = true;
		}
		return processed;
	}

}
