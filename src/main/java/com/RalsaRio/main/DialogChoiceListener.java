/*
 * Dialog button that passes every click to the tone screen's link sharing, whichever button index
 * fired.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class DialogChoiceListener implements DialogInterface.OnClickListener
{
	final ManageTones t;
	
	DialogChoiceListener(ManageTones t)
	{
		super();
		this.t = t;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		t.shareLink();
	}
}
