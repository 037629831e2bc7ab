/*
 * Sends a click on the count straight to the profile's comments view.
 */
package com.RalsaRio.main;

import android.view.View;

class ProfileCountClickListener2 implements View.OnClickListener
{
	final FFMUserProfile profile;
	
	ProfileCountClickListener2(FFMUserProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void onClick(View v) 
	{
		profile.openComments();
	}
}
