/*
 * On any click, opens the owning AboutActivity's websiteUrl through LinkOpener; the clicked view
 * is ignored.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.util.LinkOpener;

class AboutClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutClickListener (AboutActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		LinkOpener.open( activity.websiteUrl);
	}

}
