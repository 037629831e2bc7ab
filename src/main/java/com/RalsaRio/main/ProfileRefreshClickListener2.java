/*
 * Calls openBlog on the profile; any exception from it is ignored.
 */
package com.RalsaRio.main;

import android.view.View;

class ProfileRefreshClickListener2 implements View.OnClickListener
{
	final FFMUserProfile profile;
	
	ProfileRefreshClickListener2(FFMUserProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void onClick(View v) 
	{
		try
		{
			profile.openBlog();
		}
		catch(Exception e) {}
	}
}
