package com.RalsaRio.slidingmenu;

import android.view.View;

/**
 * The side menu's "Home" entry.
 */
final class HomeClickListener implements View.OnClickListener {
	final SlidingMenuBaseActivity activity;

	HomeClickListener(SlidingMenuBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openHome();
	}
}
