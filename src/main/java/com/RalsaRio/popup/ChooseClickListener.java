/*
 * Forwards a click on the attached view to the activity's choosePreset method.
 */
package com.RalsaRio.popup;

import android.view.View;

class ChooseClickListener implements View.OnClickListener
{
	final TalkPopupActivity activity;
	
	ChooseClickListener(TalkPopupActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.choosePreset();
	}
}
