/*
 * The compose entry in the more-options popup. It opens PublicStatus in compose mode, with type 1
 * and the profile user's id, using request code 1. It dismisses the popup once the activity is
 * started.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

class ProfileComposeClickListener implements View.OnClickListener
{
	final FFMUserProfile profile;
	final MoreOptionsPopup quickAction;
	
	ProfileComposeClickListener(FFMUserProfile profile, MoreOptionsPopup quickAction)
	{
		this.profile = profile;
		this.quickAction = quickAction;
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
		
		// Dismissed after startActivityForResult, so an exception there leaves the popup open.
		quickAction.dismiss();
	}
}
