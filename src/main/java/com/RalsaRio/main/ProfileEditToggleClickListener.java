/*
 * Click handler that flips the profile's isRequestSent flag and uses it as an expand/collapse
 * state. True shows the hide icon, the interest container and the description. False hides those
 * three and shows only the show icon.
 */
package com.RalsaRio.main;

import android.view.View;

class ProfileEditToggleClickListener implements View.OnClickListener 
{
	final GTUserProfile profile;

	ProfileEditToggleClickListener(GTUserProfile profile) 
	{
		this.profile = profile;
	}

	@Override
	public void onClick(View v) 
	{
		// toggle edit mode
		profile.isRequestSent = !profile.isRequestSent;
		
		// swap display of view and edit layout
		if (profile.isRequestSent)
		{
			// show edit view
			profile.interestShowIcon.setVisibility(View.GONE);
			profile.interestHideIcon.setVisibility(View.VISIBLE);
			profile.interestContainer.setVisibility(View.VISIBLE);
			profile.profileDescView.setVisibility(View.VISIBLE);
		}
		else
		{
			// show view only
			profile.interestShowIcon.setVisibility(View.VISIBLE);
			// These mirror the true branch, so successive clicks alternate between the two
			// layouts.
			profile.interestHideIcon.setVisibility(View.GONE);
			profile.interestContainer.setVisibility(View.GONE);
			profile.profileDescView.setVisibility(View.GONE);
		}
	}
}
