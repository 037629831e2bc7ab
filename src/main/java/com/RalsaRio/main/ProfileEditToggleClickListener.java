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
		profile.editMode = !profile.editMode;
		
		// swap display of view and edit layout
		if (profile.editMode)
		{
			// show edit view
			profile.viewLayout.setVisibility(View.GONE);
			profile.editLayout.setVisibility(View.VISIBLE);
			profile.actionsLayout.setVisibility(View.VISIBLE);
			profile.buttonsLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			// show view only
			profile.viewLayout.setVisibility(View.VISIBLE);
			profile.editLayout.setVisibility(View.GONE);
			profile.actionsLayout.setVisibility(View.GONE);
			profile.buttonsLayout.setVisibility(View.GONE);
		}
	}
}
