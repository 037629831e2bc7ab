/*
 * Toggles the interest section from the shared isRequestSent flag, not from what is on screen. If
 * the show or hide listener changed the visibility, the next toggle click can leave the section as
 * it is for one click.
 */
package com.RalsaRio.main;

import android.view.View;

class ProfileToggleClickListener2 implements View.OnClickListener
{
	final FFMUserProfile profile;
	
	ProfileToggleClickListener2(FFMUserProfile profile)
	{
		this.profile = profile;
	}
	
	// flips the flag and shows or hides the interest section to match
	@Override
	public void onClick(View v) 
	{
		// The flag starts at whatever the profile set, so the first click shows the section only
		// if it was false.
		profile.isRequestSent = !profile.isRequestSent;
		
		if(profile.isRequestSent)			
		{
			profile.interestShowIcon.setVisibility(View.GONE);
			profile.interestHideIcon.setVisibility(View.VISIBLE);
			profile.interestGroup.setVisibility(View.VISIBLE);
			profile.interestDesc.setVisibility(View.VISIBLE);
		}
		else 
		{
			profile.interestShowIcon.setVisibility(View.VISIBLE);
			profile.interestHideIcon.setVisibility(View.GONE);
			profile.interestGroup.setVisibility(View.GONE);
			profile.interestDesc.setVisibility(View.GONE);
		}
	}
}
