/*
 * Expands the interest section: hides the expand icon and shows the collapse icon, the group and
 * the description. Like the hide listener, it leaves isRequestSent alone.
 */
package com.RalsaRio.main;

import android.view.View;

class ProfileShowEditClickListener implements View.OnClickListener
{
	final FFMUserProfile profile;
	
	ProfileShowEditClickListener(FFMUserProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void onClick(View v) 
	{
		profile.interestShowIcon.setVisibility(View.GONE);
		profile.interestHideIcon.setVisibility(View.VISIBLE);
		profile.interestGroup.setVisibility(View.VISIBLE);
		profile.interestDesc.setVisibility(View.VISIBLE);
	}
}
