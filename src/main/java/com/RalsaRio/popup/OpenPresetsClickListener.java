/*
 * Click handler that asks the activity to show its dialog with id 3.
 */
package com.RalsaRio.popup;

import android.view.View;

class OpenPresetsClickListener implements View.OnClickListener
{
	final TalkPopupActivity activity;
	
	OpenPresetsClickListener(TalkPopupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showDialog(3);
	}
}
