/*
 * Opens another user's profile from a list row. The row's tag is a ProfileInfoHolder whose name,
 * value and label fields go into the uid, unm and blog extras.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ProfileOpenClickListener2 implements View.OnClickListener
{
	final FFMUserProfile profile;
	
	ProfileOpenClickListener2(FFMUserProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void onClick(View v) 
	{
		ProfileInfoHolder item = (ProfileInfoHolder) v.getTag();
		Intent intent = new Intent(profile.context, FFMUserProfile.class);
		Bundle b = new Bundle();
		
		// The name field carries the user id, and value carries the user name.
		b.putString("uid", item.name);
		b.putString("unm", item.value);
		b.putString("blog", item.label);
		intent.putExtras(b);
		profile.startActivity(intent);
	}
}
