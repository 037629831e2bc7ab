/*
 * OK-button handler for the prompt asking the user to select photos. It does nothing, so the
 * dialog simply closes.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class UploadPromptOkListener implements DialogInterface.OnClickListener {
	final UploadSubmitClickListener submitListener;
	
	UploadPromptOkListener(UploadSubmitClickListener submitListener) {
		this.submitListener = submitListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
