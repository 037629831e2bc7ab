/*
 * Opens PublicStatus in compose mode with type 1 for the profile user, using request code 1. It
 * sends the same extras as the popup compose listener but has no popup to dismiss.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PublicStatusComposeClickListener implements View.OnClickListener
{
	final FFMUserProfile profile;
	
	PublicStatusComposeClickListener(FFMUserProfile profile)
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
		b.putInt("type", 1);
		b.putBoolean("isCompose", true);
		intent.putExtras(b);
		profile.startActivityForResult(intent, 1);
	}
}
