/*
 * On click, clears the activity's messages and then dismisses the dialog given at construction;
 * with a null dialog the click does nothing.
 */
package com.RalsaRio.popup;

import android.app.AlertDialog;
import android.view.View;

class ConfirmDismissListener implements View.OnClickListener
{
	final TalkPopupActivity activity;
	final AlertDialog dialog;
	
	ConfirmDismissListener(TalkPopupActivity activity, AlertDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		// Clearing happens only together with the dismiss, so messages are never cleared while the
		// dialog stays open.
		if(dialog != null)
		{
			activity.clearMessages();
			dialog.dismiss();
		}
	}

}
