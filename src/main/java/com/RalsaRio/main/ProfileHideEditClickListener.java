/*
 * Collapses the interest section: shows the expand icon and hides the collapse icon, the group and
 * the description. It leaves isRequestSent unchanged, which the toggle listener reads.
 */
package com.RalsaRio.main;

import android.view.View;

class ProfileHideEditClickListener implements View.OnClickListener
{
	final FFMUserProfile profile;
	
	ProfileHideEditClickListener(FFMUserProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void onClick(View v) 
	{
		profile.interestShowIcon.setVisibility(View.VISIBLE);
		profile.interestHideIcon.setVisibility(View.GONE);
		profile.interestGroup.setVisibility(View.GONE);
		profile.interestDesc.setVisibility(View.GONE);
	}
}
