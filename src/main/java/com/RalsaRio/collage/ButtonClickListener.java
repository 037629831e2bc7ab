package com.RalsaRio.collage;

import android.view.View;

/**
 * The border menu's on/off button: toggles the rounded border and redraws it at the current
 * spacing.
 */
class ButtonClickListener implements View.OnClickListener {
	final GridActivity activity;

	ButtonClickListener(GridActivity inActivity) {
		activity = inActivity;
	}

	@Override
	public void onClick(View v) {
		activity.isActive = !activity.isActive;
		activity.borderMenu.setActive(activity.isActive);
		activity.templateView.setBorder(activity.spacing, activity.isActive);
	}
}
