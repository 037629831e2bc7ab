/*
 * Closes the contact tab screen on a tap by finishing the ContactTabActivity.
 */
package com.RalsaRio.main;

import android.view.View;

class ContactTabCloseListener implements View.OnClickListener 
{
	final ContactTabActivity activity;
	ContactTabCloseListener(ContactTabActivity a)
	{
		activity =a;
	}
	@Override
	public void onClick(View v) 
	{
	  activity.finish();
    }
}
