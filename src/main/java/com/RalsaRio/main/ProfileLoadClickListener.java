/*
 * Opens photo management; any exception from openManagePhotos is ignored.
 */
package com.RalsaRio.main;

import android.view.View;

class ProfileLoadClickListener implements View.OnClickListener
{
	final FFMUserProfile profile;
	
	ProfileLoadClickListener(FFMUserProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void onClick(View v) 
	{
		try
		{
			profile.openManagePhotos();
		}
		catch(Exception e) {}
	}
}
