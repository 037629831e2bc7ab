/*
 * Touch listener that dismisses the grid's popup on a finger-down and consumes that event. Other
 * actions, or a grid without a popup, are left unconsumed.
 */
package com.RalsaRio.quickaction;

import android.view.MotionEvent;
import android.view.View;

class GridTouchCloseListener implements View.OnTouchListener {
	final ContainedGridView grid;
	GridTouchCloseListener(ContainedGridView grid) {
		this.grid = grid;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean processed = false;
		if ((grid.popup != null) && event.getAction() == MotionEvent.ACTION_DOWN) {
			((BasePopup) grid.popup).dismiss();
			processed = true;
		}
		return processed;
	}

}
