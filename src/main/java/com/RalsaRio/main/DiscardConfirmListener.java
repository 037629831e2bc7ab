/*
 * Positive-button handler for the discard-upload confirmation; it finishes the ShareActivity
 * reached through the parent listener, which leaves the upload screen.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class DiscardConfirmListener implements DialogInterface.OnClickListener {

	final DiscardUploadClickListener parent;
	
	DiscardConfirmListener(DiscardUploadClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.finish();
	}

}
