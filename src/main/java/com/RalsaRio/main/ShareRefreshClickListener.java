/*
 * Options-popup entry that refreshes the share screen; the popup is dismissed first, and then
 * activity.refresh is called.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class ShareRefreshClickListener implements View.OnClickListener {

	final ShareActivity activity;
	final ChatOptionsPopup popup;

	ShareRefreshClickListener(ShareActivity activity, ChatOptionsPopup popup) {
		this.activity = activity;
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		popup.dismiss();
		activity.refresh();
	}

}
