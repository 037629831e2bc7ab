/*
 * Opens the upload endpoint in a viewer, with a result receiver attached. It needs a signed-in
 * user, because currentUser is read without a null check.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ProfileUploadClickListener implements View.OnClickListener
{
	final FFMUserProfile profile;
	
	ProfileUploadClickListener(FFMUserProfile profile)
	{
		this.profile = profile;
	}
	
	public void onClick(View v) 
	{
		String url = profile.currentUser.getServerUrl().replace("http", "upload");
				
		url += "101/" + profile.currentUser.getHash() + "/" + profile.currentUser.getUserKey();
		
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		
		intent.putExtra("receiver", new FFMUserProfile$MyResultReceiver(profile, null));
		profile.startActivity(intent);
	}
}
