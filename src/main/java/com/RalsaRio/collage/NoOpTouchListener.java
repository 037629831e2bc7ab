/*
 * Touch listener that returns true for every event, so the view's own touch handling never runs.
 */
package com.RalsaRio.collage;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
	
	final GridActivity activity;
	
	NoOpTouchListener(GridActivity inActivity){
		activity = inActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
	    case MotionEvent.ACTION_DOWN:
        	return true;
	    }
	    return true;
	}
	
	
}
