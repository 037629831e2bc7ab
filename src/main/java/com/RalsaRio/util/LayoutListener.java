/*
 * Waits for the first layout so the hue cursor and saturation target can be placed from measured
 * sizes, then unregisters itself so it runs only once.
 */
package com.RalsaRio.util;

import android.view.View;
import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final ColorPickerDialog owner;
	final View anchorView;
	
	LayoutListener(ColorPickerDialog dialog, View anchor) {
		owner = dialog;
		anchorView = anchor;
	}

	public void onGlobalLayout() {
		
		owner.positionHueCursor();
		owner.positionSatBriTarget();
		anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		
	}
	
}
