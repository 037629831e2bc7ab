/*
 * The edit entry in the more-options popup. It starts the profile editor with request code 3333,
 * passing the whole profile JSON under "data".
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

class ProfileEditLaunchClickListener implements View.OnClickListener
{
	final FFMUserProfile profile;
    final MoreOptionsPopup quickAction;
		
	ProfileEditLaunchClickListener(FFMUserProfile profile, MoreOptionsPopup quickAction)
	{
		this.profile = profile;
		this.quickAction = quickAction;
	}
		
	@Override
	public void onClick(View v) 
	{
		try
		{
			Intent intent = new Intent(profile.context, GTUserProfileEdit.class);
			Bundle b = new Bundle();
		
			// The editor gets the full profile, not just selected fields.
			b.putString("data", profile.profileJson.toString());
			intent.putExtras(b);
			profile.startActivityForResult(intent, 3333);
			// Runs only when the start succeeds; after an exception the popup stays open.
			quickAction.dismiss();
		}
		catch(Exception e) {}
		}
}
