/*
 * Forwards every touch on the swatch canvas to one swatch set chosen by spareCounter: 3 picks
 * penSwatches, 5 picks shadowSwatches, and any other value colorSwatches.
 */
package com.RalsaRio.texteditor;

import android.view.MotionEvent;
import android.view.View;

class CanvasTouchListener implements View.OnTouchListener {
	final FFMTextEditor editor;

	CanvasTouchListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// route the touch to the active swatch
		if( editor.spareCounter==3 )
			editor.penSwatches.handleTouch(event);
		else if( editor.spareCounter==5 )
			editor.shadowSwatches.handleTouch(event);
		else
			editor.colorSwatches.handleTouch(event);
		// Returning true keeps the rest of the gesture coming to this listener.
		return true;
	}
}
