/*
 * Dialog button that has the tone screen delete its currently selected tone, whichever button
 * index fired.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener
{
	final ManageTones t;
	
	DialogConfirmListener(ManageTones t)
	{
		super();
		this.t = t;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		t.deleteTone();
	}
}
