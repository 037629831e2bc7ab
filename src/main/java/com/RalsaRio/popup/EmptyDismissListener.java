/*
 * Dismiss handler that keeps an activity reference, while its onDismiss body is empty, so
 * dismissing the dialog triggers nothing.
 */
package com.RalsaRio.popup;

import android.content.DialogInterface;

class EmptyDismissListener implements DialogInterface.OnDismissListener
{
	final TalkPopupActivity activity;
	
	EmptyDismissListener(TalkPopupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
	}
}
