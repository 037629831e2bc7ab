/*
 * Dialog button listener that sends any press to the picker's confirmAction, ignoring which button
 * id was pressed.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class ConfirmDialogListener4 implements DialogInterface.OnClickListener {
	final TalkInboxPicker picker;
	
	ConfirmDialogListener4(TalkInboxPicker picker) {
		this.picker = picker;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id){
		picker.confirmAction();
	}
}
