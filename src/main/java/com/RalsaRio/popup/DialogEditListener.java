/*
 * Dialog button handler that ignores which button was pressed and opens the activity's options
 * through showOptions.
 */
package com.RalsaRio.popup;

import android.content.DialogInterface;

class DialogEditListener implements DialogInterface.OnClickListener
{
	final TalkPopupActivity activity;
	
	DialogEditListener(TalkPopupActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.showOptions();
	}

}
