/*
 * Closes the send confirmation popup without setting any result on the photo screen.
 */
package com.RalsaRio.main;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener
{
	final SendConfirmPopup popup;
	
	CancelClickListener2(SendConfirmPopup popup)
	{
		super();
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v)
	{
		popup.dismiss();
	}
}
