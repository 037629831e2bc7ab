/*
 * Negative-button handler for the discard-upload confirmation; choosing it leaves the share
 * activity open while the dialog closes itself.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class DiscardCancelListener implements DialogInterface.OnClickListener {

	final DiscardUploadClickListener parent;
	
	DiscardCancelListener(DiscardUploadClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing to do here.
	}
	
}
