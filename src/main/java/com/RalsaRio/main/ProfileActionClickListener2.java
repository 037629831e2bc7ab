/*
 * Picks the action menu for the profile button: the photo menu on the signed-in user's own
 * profile, the friend menu for a friend, and the stranger menu otherwise or when nobody is signed
 * in.
 */
package com.RalsaRio.main;

import android.view.View;

class ProfileActionClickListener2 implements View.OnClickListener
{
	final FFMUserProfile profile;
	
	ProfileActionClickListener2(FFMUserProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void onClick(View v) 
	{
		if(profile.currentUser != null)
		{
			if(profile.currentUser.userId.equals(profile.userId))
				profile.showPhotoMenu(v);
			else if(profile.isFriend)
				profile.showFriendActionMenu(v);
			else 
				profile.showStrangerActionMenu(v);
		}
		else 
		{
			profile.showStrangerActionMenu(v);
		}
	}
}
