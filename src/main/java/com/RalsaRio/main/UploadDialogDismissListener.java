/*
 * Closes its UploadDialog without sending anything back.
 */
package com.RalsaRio.main;

import android.view.View;

class UploadDialogDismissListener implements View.OnClickListener {
	final UploadDialog dialog;
	
	UploadDialogDismissListener(final UploadDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
