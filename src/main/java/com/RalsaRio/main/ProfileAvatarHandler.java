/*
 * Takes an avatar URL as the message object and shows it in the profile's logo image. The owner's
 * click listener is attached when the signed-in user owns the profile, the general logo listener
 * otherwise.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class ProfileAvatarHandler extends Handler {
	final GTUserProfile profile;

	ProfileAvatarHandler (GTUserProfile profile) {
		this.profile = profile;
	}

	@Override
    public void handleMessage(Message msg) {
		// msg.obj must be a String, or this cast throws.
		String url = (String) msg.obj;
		if((profile.currentUser != null) && profile.currentUser.uid.equals(profile.profileUid))
			profile.imageLoader.displayImageWithClick(url, profile.logoImage, 4,  R.drawable.userlogo, profile.profileUid, profile.ownerLogoListener); 
		else
			profile.imageLoader.displayImageWithClick(url, profile.logoImage, 4,  R.drawable.userlogo, profile.profileUid, profile.logoClickListener);
    }
}
