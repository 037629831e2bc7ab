/*
 * Asks the user to confirm discarding an upload with a yes/no AlertDialog. Yes finishes the
 * ShareActivity through DiscardConfirmListener; no, or cancelling with back, leaves the activity
 * open.
 */
package com.RalsaRio.main;

import android.app.AlertDialog;
import android.view.View;

class DiscardUploadClickListener implements View.OnClickListener {
	final ShareActivity activity;

	DiscardUploadClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String title = activity.getString(R.string.disgarduploadconfirm);
		new AlertDialog.Builder(activity).setTitle(title).setMessage(null)
			.setPositiveButton(R.string.button_yes, new DiscardConfirmListener(this))
			.setNegativeButton(R.string.button_no, new DiscardCancelListener(this))
			.setCancelable(true).show();
	}
}
