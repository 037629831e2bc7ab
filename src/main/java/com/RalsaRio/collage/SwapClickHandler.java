package com.RalsaRio.collage;

import android.view.View;

/**
 * Photo options: arms a swap, so that the next region tapped trades photos with the selected one.
 */
class SwapClickHandler implements View.OnClickListener {
	final GridActivity activity;

	SwapClickHandler(GridActivity inActivity) {
		activity = inActivity;
	}

	@Override
	public void onClick(View v) {
		activity.pending = true;
		activity.templateView.setHighlightSelected(true);
		activity.templateView.invalidate();
	}
}
