/*
 * Handles the positive button of the discard-upload confirmation by finishing the UploadActivity
 * held by the discard listener, which closes the upload screen.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class DiscardConfirmListener2 implements DialogInterface.OnClickListener {
	final DiscardUploadClickListener2 discardClickListener;
	
	DiscardConfirmListener2(DiscardUploadClickListener2 discardClickListener) {
		this.discardClickListener = discardClickListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		discardClickListener.activity.finish();
	}
}
