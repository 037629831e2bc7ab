/*
 * On click, calls showNext on the activity's backgroundColor field to step forward one view.
 */
package com.RalsaRio.popup;

import android.view.View;

class NextViewClickListener implements View.OnClickListener
{
	final TalkPopupActivity activity;
	
	NextViewClickListener(TalkPopupActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.backgroundColor.showNext();
	}
}
