/*
 * Closes the CameraSelector activity when the translucent background is tapped, with no enter
 * animation and the flyout exit animation.
 */
package com.RalsaRio.snapshots;

import android.view.View;

import com.RalsaRio.main.R;

class BackgroundClickListener implements View.OnClickListener {

	final CameraSelector selector;

	BackgroundClickListener(CameraSelector selector) {
		this.selector = selector;
	}

	public void onClick(View view) {

		// Clicks from views with any other id are ignored.
		if (view.getId() == R.id.translucent_bg) {
			selector.finish();
			selector.overridePendingTransition(0, R.anim.flyout);
		}
	}
}
