/*
 * Dialog button handler with an empty body, so a click does nothing beyond what the dialog itself
 * does.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener
{
	final ManageTones t;
	
	NoOpDialogListener(ManageTones t)
	{
		super();
		this.t = t;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
