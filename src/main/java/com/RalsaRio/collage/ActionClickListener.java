/*
 * Click handler that has the grid activity save the collage image, then sets its exitAllowed flag.
 */
package com.RalsaRio.collage;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	
	final GridActivity activity;
	
	ActionClickListener(GridActivity inActivity){
		activity = inActivity;
	}

	@Override
	public void onClick(View v) {
		
		activity.saveImage();
		activity.exitAllowed = true;

	}
	
	
	
}
