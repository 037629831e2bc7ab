/*
 * The close button opens the talk screen, then finishes the profile, in the same order as the back
 * button.
 */
package com.RalsaRio.main;

import android.view.View;

class ProfileCloseClickListener implements View.OnClickListener
{
	final FFMUserProfile profile;
	
	ProfileCloseClickListener(FFMUserProfile profile)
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
