/*
 * Opens the upload options dialog by calling the activity's showUploadDialog.
 */
package com.RalsaRio.main;

import android.view.View;

class UploadCommitClickListener implements View.OnClickListener {
	final UploadActivity activity;
	
	UploadCommitClickListener(UploadActivity activity) {
		this.activity = activity;
	}

		public void onClick(View v) {
				activity.showUploadDialog();
		}
}
