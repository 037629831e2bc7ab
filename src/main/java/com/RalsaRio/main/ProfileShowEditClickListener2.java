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
		profile.viewLayout.setVisibility(View.GONE);
		profile.editLayout.setVisibility(View.VISIBLE);
		profile.actionsLayout.setVisibility(View.VISIBLE);
		profile.buttonsLayout.setVisibility(View.VISIBLE);
	}
}
