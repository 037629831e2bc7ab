/*
 * Refreshes the editor's action panel on every touch of the view it is attached to.
 */
package com.RalsaRio.texteditor;

import android.view.MotionEvent;
import android.view.View;

class HideToolsTouchListener implements View.OnTouchListener {
	final FFMTextEditor editor;

	HideToolsTouchListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent m) {
		editor.refreshActionPanel();
		// Returning false leaves the touch unconsumed, so the view's own handling still runs.
		return false;
	}
}
