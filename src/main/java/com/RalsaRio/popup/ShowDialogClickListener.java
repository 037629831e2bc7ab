/*
 * Click handler that asks the activity to show its dialog with id 5.
 */
package com.RalsaRio.popup;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener
{
	final  TalkPopupActivity activity;
    
	ShowDialogClickListener(TalkPopupActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.showDialog(5);
	}
}
