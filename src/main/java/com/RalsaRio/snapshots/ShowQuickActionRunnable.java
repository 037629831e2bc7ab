/*
 * Builds an UploadPopup for the given URI on the chooseRecipients view, adds one blank
 * QuickActionItem, shows the popup and makes the SendActivity its listener.
 */
package com.RalsaRio.snapshots;

import android.net.Uri;

import com.RalsaRio.main.R;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.quickaction.UploadPopup;

class ShowQuickActionRunnable implements Runnable {
	final SendActivity activity;
	final Uri uri;
	
	ShowQuickActionRunnable(SendActivity activity, Uri uri) {
		this.activity = activity;
		this.uri = uri;
	}
	
	@Override
	public void run() {
        UploadPopup uActionPopup = new UploadPopup(activity.findViewById(R.id.chooseRecipients), uri);
        QuickActionItem uploadTo = new QuickActionItem();

        uActionPopup.addAction(uploadTo);
        uActionPopup.show();
        uActionPopup.setListener(activity);
	}
}
