/*
 * Dialog button handler that closes the activity whatever button index arrives, by delegating to
 * closeActivity.
 */
package com.RalsaRio.popup;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener
{
    final TalkPopupActivity activity;
    
    DialogOkListener(TalkPopupActivity activity)
    {
    	this.activity = activity;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.closeActivity();
	}
}
