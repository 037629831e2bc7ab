package com.RalsaRio.collage;

import android.view.View;

/**
 * Photo options: rotates the photo in the selected region.
 */
class RotateClickHandler implements View.OnClickListener {
	final GridActivity activity;

	RotateClickHandler(GridActivity inActivity) {
		activity = inActivity;
	}

	@Override
	public void onClick(View v) {
		activity.templateView.rotateRegion(-1);
		activity.templateView.invalidate();
	}
}
