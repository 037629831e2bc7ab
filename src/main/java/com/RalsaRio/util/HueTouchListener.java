/*
 * Maps a vertical touch on the hue strip to a hue, running from 360 at the top down to 0, then
 * refreshes the saturation square, the hue cursor and the preview color.
 */
package com.RalsaRio.util;

import android.view.MotionEvent;
import android.view.View;

class HueTouchListener implements View.OnTouchListener {

	final ColorPickerDialog owner;
	
	HueTouchListener(ColorPickerDialog dialog) {
		owner = dialog;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		
		if( (event.getAction() == MotionEvent.ACTION_MOVE) ||
				(event.getAction() == MotionEvent.ACTION_DOWN) ||
				(event.getAction() == MotionEvent.ACTION_UP) ) {
			
			float y = event.getY();
			
			float positionY;
			if (y < 0.f)
				positionY = 0.f;
			else
				positionY = y;
			
			if (y > owner.hueView.getMeasuredHeight())
				positionY = owner.hueView.getMeasuredHeight() - 0.001f; // to avoid looping from end to start.
			
			// With a height of 200, y=100 gives 360 - 1.8*100 = 180, and the clamped y=199.999
			// gives about 0.002.
			float hue = 360.f - 360.f / owner.hueView.getMeasuredHeight() * positionY;
			
			// The top edge gives 360, which is the same hue as 0 on the circle.
			if (hue == 360.f)
				hue = 0.f;
			
			owner.setHue(hue);
			
			// update view
			owner.satBriView.setHue(owner.getHue());
			owner.positionHueCursor();
			owner.newColorView.setBackgroundColor(owner.getColor());
			
			return true;
		}
		
		return false;
	}

}
