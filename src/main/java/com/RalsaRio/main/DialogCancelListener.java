/*
 * Dialog button that only cancels the dialog; it never uses the tone screen it keeps.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener
{
	final ManageTones t;
	
	DialogCancelListener(ManageTones t)
	{
		super();
		this.t = t;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
