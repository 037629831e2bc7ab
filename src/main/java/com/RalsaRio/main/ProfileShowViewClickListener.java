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
		profile.viewLayout.setVisibility(View.VISIBLE);
		profile.editLayout.setVisibility(View.GONE);
		profile.actionsLayout.setVisibility(View.GONE);
		profile.buttonsLayout.setVisibility(View.GONE);
	}
}
