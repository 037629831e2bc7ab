/*
 * Opens the profile user's comments page in a viewer for the blog URL plus the user id. Any
 * failure to build or start the Intent is ignored.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ProfileCommentsClickListener implements View.OnClickListener
{
	final FFMUserProfile profile;
	
	ProfileCommentsClickListener(FFMUserProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void onClick(View v)
	{
		try 
		{
			Uri uri = Uri.parse(profile.blogUrl + "iui/wcmts.php?uid=" + profile.userId);			
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			profile.startActivity(intent);
		} 
		catch (Exception e) 
		{
		}//end catch
	}
}
