/*
 * Click handler that expands the interest section by hiding the show icon and showing the hide
 * icon, container and description. It leaves isRequestSent unchanged.
 */
package com.RalsaRio.main;

import android.view.View;

class ProfileShowEditClickListener2 implements View.OnClickListener 
{
	final GTUserProfile profile;

	ProfileShowEditClickListener2(GTUserProfile profile) 
	{
		this.profile = profile;
	}

	@Override
	public void onClick(View v) 
	{
		profile.interestShowIcon.setVisibility(View.GONE);
		profile.interestHideIcon.setVisibility(View.VISIBLE);
		profile.interestContainer.setVisibility(View.VISIBLE);
		profile.profileDescView.setVisibility(View.VISIBLE);
	}
}
