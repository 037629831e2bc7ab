/*
 * The back button opens the talk screen and then finishes the profile, so the new screen is
 * started while this activity is still alive.
 */
package com.RalsaRio.main;

import android.view.View;

class ProfileBackClickListener implements View.OnClickListener
{
	final FFMUserProfile profile;
	
	ProfileBackClickListener(FFMUserProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void onClick(View v) 
	{
		profile.openTalk();
		profile.finish();
	}
}
