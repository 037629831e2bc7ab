/*
 * Click handler that collapses the interest section by showing the show icon and hiding the hide
 * icon, container and description. It leaves isRequestSent unchanged.
 */
package com.RalsaRio.main;

import android.view.View;

class ProfileShowViewClickListener implements View.OnClickListener 
{
	final GTUserProfile profile;

	ProfileShowViewClickListener(GTUserProfile profile) 
	{
		this.profile = profile;
	}

	@Override
	public void onClick(View v) 
	{
		profile.interestShowIcon.setVisibility(View.VISIBLE);
		profile.interestHideIcon.setVisibility(View.GONE);
		profile.interestContainer.setVisibility(View.GONE);
		profile.profileDescView.setVisibility(View.GONE);
	}
}
