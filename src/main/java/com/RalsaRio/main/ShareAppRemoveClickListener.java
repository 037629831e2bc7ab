/*
 * Removes the activity's current item by passing it to the static ShareAppBaseActivity.removeItem
 * method.
 */
package com.RalsaRio.main;

import android.view.View;

class ShareAppRemoveClickListener implements View.OnClickListener {

	final ShareAppBaseActivity activity;

	ShareAppRemoveClickListener(ShareAppBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ShareAppBaseActivity.removeItem(activity.item);
	}

}
