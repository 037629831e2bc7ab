/*
 * Dialog button handler whose onClick does nothing, so pressing the button only closes the dialog,
 * as AlertDialog buttons do by default.
 */
package com.RalsaRio.popup;

import android.content.DialogInterface;

class NoopClickListener implements DialogInterface.OnClickListener
{
	final TalkPopupActivity activity;
	
	NoopClickListener(TalkPopupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
