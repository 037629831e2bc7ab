package com.RalsaRio.quickaction;

import android.widget.PopupWindow;

/**
 * Passes the window's dismiss on to a popup's DismissListener.
 */
class WindowDismissListener implements PopupWindow.OnDismissListener {

	final DismissListener listener;

	WindowDismissListener(DismissListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDismiss() {
		listener.onDismiss();
	}
}
