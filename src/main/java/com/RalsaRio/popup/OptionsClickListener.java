/*
 * View click handler that opens the activity's options through showOptions, as DialogEditListener
 * does for dialog buttons.
 */
package com.RalsaRio.popup;

import android.view.View;

class OptionsClickListener implements View.OnClickListener
{
	final TalkPopupActivity activity;
	
	OptionsClickListener(TalkPopupActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		activity.showOptions();
	}
}
