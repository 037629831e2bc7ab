/*
 * Dialog button listener bound to a ConfirmPhone activity; it receives the dialog and the index of
 * the pressed button.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class ConfirmPhoneDialogListener implements DialogInterface.OnClickListener 
{
	final ConfirmPhone activity;
	ConfirmPhoneDialogListener(ConfirmPhone a)
	{
		activity = a;
	}
	 @Override
	 public void onClick(DialogInterface dialog, int whichButton) 
	 {
		
	 }
}
