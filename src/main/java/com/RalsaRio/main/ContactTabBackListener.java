/*
 * Treats a tap as the back key by calling the ContactTabActivity's onBackPressed.
 */
package com.RalsaRio.main;

import android.view.View;

class ContactTabBackListener implements View.OnClickListener 
{
	final ContactTabActivity activity;
	ContactTabBackListener(ContactTabActivity a)
	{
		activity =a;
	}
	@Override
	public void onClick(View v) 
	{
	  activity.onBackPressed();
    }
}
