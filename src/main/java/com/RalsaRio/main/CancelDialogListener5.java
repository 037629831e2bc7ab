/*
 * Dialog button listener that just cancels the dialog it belongs to and leaves the picker
 * untouched.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class CancelDialogListener5 implements DialogInterface.OnClickListener {
	final TalkInboxPicker picker;
	
	CancelDialogListener5(TalkInboxPicker picker) {
		this.picker = picker;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id){
		dialog.cancel();
		
	}
}
