/*
 * Closes the phone confirmation screen on a tap by finishing the ConfirmPhone activity.
 */
package com.RalsaRio.main;

import android.view.View;

class ConfirmPhoneCancelListener implements View.OnClickListener 
{
	final ConfirmPhone activity;
	ConfirmPhoneCancelListener(ConfirmPhone a)
	{
		activity = a;
	}
	@Override
	public void onClick(View v) 
	{
	  activity.finish();
    }
}
