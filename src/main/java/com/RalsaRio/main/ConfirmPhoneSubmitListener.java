/*
 * Checks that the ConfirmPhone screen's phone number is non-empty before starting verification;
 * otherwise it shows an alert and stops there.
 */
package com.RalsaRio.main;

import android.view.View;

class ConfirmPhoneSubmitListener implements View.OnClickListener 
{
	final ConfirmPhone activity;
	ConfirmPhoneSubmitListener(ConfirmPhone a)
	{
		activity = a;
	}
	@Override
	public void onClick(View v) 
	{
		if(!activity.isNotEmpty(activity.phoneNumber))
		{
			activity.showAlert("Please set your phone number for verification");
			return ;
		}
		
		activity.verifyPhone(activity.phoneNumber);
	}
}
