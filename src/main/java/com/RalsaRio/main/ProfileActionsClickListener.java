/*
 * Handles the profile's action buttons by view id; nothing happens until a user is signed in. Talk
 * starts a status check task when the profile owner is online, and otherwise opens the web private
 * message page. Add friend opens a menu, follow toggles between "follow" and "stop", and accept or
 * reject open a confirmation dialog.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.net.URLEncoder;

class ProfileActionsClickListener implements View.OnClickListener
{
	final FFMUserProfile profile;
	
	ProfileActionsClickListener(FFMUserProfile profile)
	{
		this.profile = profile;
	}
	
	public void onClick(View v) 
	{
		if(profile.currentUser == null)
		{
			Toast.makeText(profile.context, "You are not signed in.", Toast.LENGTH_SHORT).show();
		}
		else 
		{
			int id = v.getId();
			
			if(id == R.id.talk)
			{
				if(profile.isOnline)
				{
					profile.showProgress("Processing...");
					// The task shows progress and receives the profile user's id.
					new TalkStatusTask2(profile).execute(new String[]{profile.userId});
				}
				else 
				{
					try 
					{
						// The single-argument URLEncoder.encode uses the platform default charset;
						// any failure here is ignored and no page opens.
						Uri uri = Uri.parse(profile.blogUrl + "iui/wSendPM.php?uid=" + profile.userId + "&tname=" + URLEncoder.encode(profile.userName));																
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);																
						profile.startActivity(intent);
					} 
					catch (Exception e) 
					{
					}
				}//end if
			}
			else if(id ==  R.id.addfriend)
			{
				profile.showAddFriendMenu();
			}
			else if(id ==  R.id.followuser)
			{
				if(profile.isFollowed)
				{
					// Sends "stop" when already following, so each click reverses the current
					// follow state.
					profile.sendFriendAction("stop", null);
				}
				else 
				{
					profile.sendFriendAction("follow", null);
				}
			}
			else if(id ==  R.id.accept)
				profile.createConfirmDialog("APP").show();
			else if(id ==  R.id.reject)
				profile.createConfirmDialog("REJ").show();
		}//end if
	}//end onclick
}//end class
