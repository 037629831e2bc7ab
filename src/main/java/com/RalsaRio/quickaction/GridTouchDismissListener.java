/*
 * On ACTION_DOWN, closes the popup held by the grid and reports the touch as handled. Anything
 * else returns false so the view processes it normally.
 */
package com.RalsaRio.quickaction;

import android.view.MotionEvent;
import android.view.View;

class GridTouchDismissListener implements View.OnTouchListener {
	final ContainedGridView grid;
	GridTouchDismissListener(ContainedGridView grid) {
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
