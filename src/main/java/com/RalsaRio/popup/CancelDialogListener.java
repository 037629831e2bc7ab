/*
 * Handles a dialog being cancelled by asking the activity to show its dialog with id 2.
 */
package com.RalsaRio.popup;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener
{
	final TalkPopupActivity activity;
	
	CancelDialogListener(TalkPopupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		activity.showDialog(2);
    }
}
