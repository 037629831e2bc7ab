/*
 * Dialog button listener tied to SSOConfirmUser whose onClick takes no action for any button.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class SSOConfirmDialogListener implements DialogInterface.OnClickListener
{	final SSOConfirmUser owner;

	SSOConfirmDialogListener(SSOConfirmUser c)
	{	owner = c;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
