/*
 * Asks the user to confirm discarding an upload. A click shows a cancelable yes/no dialog with a
 * title from a string resource: yes finishes the activity through DiscardConfirmListener2, and no
 * does nothing through DiscardCancelListener2.
 */
package com.RalsaRio.main;

import android.app.AlertDialog;
import android.view.View;

class DiscardUploadClickListener2 implements View.OnClickListener {
	final UploadActivity activity;

	DiscardUploadClickListener2(final UploadActivity activity) {
		this.activity = activity;
	}

	// Discard button handler
	public void onClick(View v) {
		String title = activity.getString(R.string.disgarduploadconfirm);
		new AlertDialog.Builder(activity).setTitle(title)
				.setMessage(null).setPositiveButton(R.string.button_yes,
						new DiscardConfirmListener2(this)).setNegativeButton(
						R.string.button_no, new DiscardCancelListener2(this))
				.setCancelable(true).show();
	}	
}
