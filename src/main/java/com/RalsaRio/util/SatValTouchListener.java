/*
 * Maps a touch inside the saturation-brightness square to saturation along x and value along y,
 * clamped to the square's bounds, then moves the target and updates the preview color.
 */
package com.RalsaRio.util;

import android.view.MotionEvent;
import android.view.View;

class SatValTouchListener implements View.OnTouchListener {
	
	final ColorPickerDialog owner;
	
	SatValTouchListener(ColorPickerDialog dialog) { 
		owner = dialog;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		if( (event.getAction() == MotionEvent.ACTION_MOVE) ||
				(event.getAction() == MotionEvent.ACTION_DOWN) ||
				(event.getAction() == MotionEvent.ACTION_UP) ) {
			
			float x = event.getX();
			float y = event.getY();
			
			float positionX;
			if (x < 0.f)
				positionX = 0.f;
			else
				positionX = x;
			if (x > owner.satBriView.getMeasuredWidth())
				positionX = owner.satBriView.getMeasuredWidth();
			
			float positionY;
			if (y < 0.f)
				positionY = 0.f;
			else
				positionY = y;
			if (y > owner.satBriView.getMeasuredHeight())
				positionY = owner.satBriView.getMeasuredHeight();
			
			// For a 300 by 200 square, a touch at (150, 50) gives saturation 150/300 = 0.5 and
			// value 1 - 50/200 = 0.75; the top edge is full value.
			owner.setSaturation(1.f / owner.satBriView.getMeasuredWidth() * positionX);
			owner.setValue(1.f - (1.f / owner.satBriView.getMeasuredHeight() * positionY));
			
			// update view
			owner.positionSatBriTarget();
			owner.newColorView.setBackgroundColor(owner.getColor());
			
			return true;
		}
		
		return false;
	}
}
