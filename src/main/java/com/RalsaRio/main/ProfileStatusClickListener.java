/*
 * Opens PublicStatus with type 1 for the profile user, using request code 1. The compose flag is
 * set only on the signed-in user's own profile.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ProfileStatusClickListener implements View.OnClickListener
{
	final FFMUserProfile profile;
	
	ProfileStatusClickListener(FFMUserProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void onClick(View v) 
	{
		Intent intent = new Intent(profile.context, PublicStatus.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle b = new Bundle();
		
		b.putString("uid", profile.userId);
		// When the flag is not set, the key is absent from the bundle rather than false.
		if(profile.currentUser != null && profile.currentUser.userId.equals(profile.userId))
			b.putBoolean("isCompose", true);
		b.putInt("type", 1);
		intent.putExtras(b);
		profile.startActivityForResult(intent, 1);
	}
}
