package com.RalsaRio.collage;

import android.view.View;

/**
 * Photo options: flips the photo in the selected region.
 */
class FlipClickHandler implements View.OnClickListener {
	final GridActivity activity;

	FlipClickHandler(GridActivity inActivity) {
		activity = inActivity;
	}

	@Override
	public void onClick(View v) {
		activity.templateView.flipRegion(-1);
		activity.templateView.invalidate();
	}
}
