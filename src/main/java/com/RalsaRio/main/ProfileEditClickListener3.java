/*
 * Click handler that opens GTUserProfileEdit with request code 3333, passing the whole profile
 * JSON as a string under "data".
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

class ProfileEditClickListener3 implements View.OnClickListener 
{
	final GTUserProfile profile;
	final MoreOptionsPopup popup;

	ProfileEditClickListener3(GTUserProfile profile, MoreOptionsPopup popup) 
	{
		this.profile = profile;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) 
	{
		try
		{
			// open edit profile activity
			Intent intent = new Intent(profile.context, GTUserProfileEdit.class);
			Bundle data = new Bundle();
			data.putString("data", profile.profileJson.toString());
			intent.putExtras(data);
	        profile.startActivityForResult(intent, 3333);
	        // Dismissed only after the launch call returns; an exception before this point leaves
	        // the popup open.
	        popup.dismiss();
		}
		catch (Exception e)
		{
		}
	}
}
