/*
 * Handles the negative button of the discard-upload confirmation. It does nothing, so pressing it
 * only closes the dialog and the upload screen stays open.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class DiscardCancelListener2 implements DialogInterface.OnClickListener {
	final DiscardUploadClickListener2 discardClickListener;
	
	DiscardCancelListener2(DiscardUploadClickListener2 discardClickListener) {
		this.discardClickListener = discardClickListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		;
	}
}
