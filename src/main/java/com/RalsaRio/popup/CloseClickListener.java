/*
 * Closes the owning activity when the attached view is clicked, by delegating to closeActivity.
 */
package com.RalsaRio.popup;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	final TalkPopupActivity activity;

    CloseClickListener(TalkPopupActivity activity)
    {
    	this.activity = activity;
    }
	
	@Override
	public void onClick(View v)
	{
		activity.closeActivity();
	}

}
