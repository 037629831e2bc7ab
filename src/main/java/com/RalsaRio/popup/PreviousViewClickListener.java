/*
 * On click, calls showPrevious on the activity's backgroundColor field, the reverse of
 * NextViewClickListener.
 */
package com.RalsaRio.popup;

import android.view.View;

class PreviousViewClickListener implements View.OnClickListener
{
	final TalkPopupActivity activity;
	
	PreviousViewClickListener(TalkPopupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.backgroundColor.showPrevious();
	}
	
}
