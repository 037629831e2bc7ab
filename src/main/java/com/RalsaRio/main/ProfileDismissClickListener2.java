/*
 * Click handler that calls the profile's openTalk and then finishes the profile activity.
 */
package com.RalsaRio.main;

import android.view.View;

class ProfileDismissClickListener2 implements View.OnClickListener 
{
	final GTUserProfile profile;

	ProfileDismissClickListener2(GTUserProfile profile) 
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
