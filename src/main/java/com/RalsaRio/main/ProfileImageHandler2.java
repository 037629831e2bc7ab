/*
 * Shows the profile logo from the URL in msg.obj. On the signed-in user's own profile the logo
 * gets the own-logo click listener, and otherwise the regular one; every other argument is the
 * same.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class ProfileImageHandler2 extends Handler
{
	final FFMUserProfile profile;
	
	ProfileImageHandler2(FFMUserProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		String url = (String) msg.obj;
		
    	if(profile.currentUser != null && profile.currentUser.userId.equals(profile.userId))
    		profile.imageLoader.displayImageWithClick(url, profile.userLogo, 4, R.drawable.userlogo,
						 profile.userId, profile.ownLogoClickListener);
    	else 
    		profile.imageLoader.displayImageWithClick(url, profile.userLogo, 4, R.drawable.userlogo,
					 profile.userId, profile.logoClickListener);
	}
}
