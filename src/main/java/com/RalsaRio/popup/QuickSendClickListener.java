/*
 * Sends whatever footerLayout holds on click, without the empty-text check that SendClickListener
 * applies.
 */
package com.RalsaRio.popup;

import android.view.View;

class QuickSendClickListener implements View.OnClickListener
{
	final TalkPopupActivity activity;
	
	QuickSendClickListener(TalkPopupActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		activity.sendMessage(activity.footerLayout.getText().toString());
	}
}
