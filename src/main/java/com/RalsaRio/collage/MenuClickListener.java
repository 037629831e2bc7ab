package com.RalsaRio.collage;

import android.view.View;

/**
 * A tap on a photo region. While a swap is pending it swaps the two last tapped regions;
 * otherwise it opens the photo options (rotate, flip, swap) for the tapped region.
 */
class MenuClickListener implements View.OnClickListener {
	final GridActivity activity;

	MenuClickListener(GridActivity inActivity) {
		activity = inActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.pending) {
			activity.pending = false;
			activity.templateView.setHighlightSelected(false);
			activity.templateView.swapRegions(true);
			activity.templateView.invalidate();
		}
		else {
			activity.clearMenuSelection();
			activity.menuContainer.showMenu(activity.imageOptions);
		}
	}
}
