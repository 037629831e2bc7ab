/*
 * Opens the list behind whichever profile counter was clicked. The view's tag, a non-null String,
 * names the counter, and an unrecognized tag does nothing. Each branch reuses the profile's userId
 * and userName but sets its own extras. The signed-in user's own profile changes two of them: the
 * photo album is opened non-public, and friends open in GFriendList.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ProfileCountersClickListener implements View.OnClickListener
{	
	final FFMUserProfile profile;
	
	ProfileCountersClickListener(FFMUserProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void onClick(View v) 
	{
		String item = (String) v.getTag();
		Intent intent;
		
		// "piccnt" opens the album with item type "SS" and source 6.
		if(item.equals("piccnt"))
		{
			intent = new Intent(profile.context, BlogAlbum.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Bundle b = new Bundle();
			
			b.putString("uid", profile.userId);
			b.putString("uname", profile.userName);
			b.putString("item_type", "SS");
			
			// "public" is true unless this profile belongs to the signed-in user, so a visitor
			// always opens the public album.
			if(profile.currentUser != null && profile.currentUser.userId.equals(profile.userId))
				b.putBoolean("public", false);
			else 
				b.putBoolean("public", true);
			
			b.putInt("source", 6);
			intent.putExtras(b);
			profile.startActivity(intent);
		}
		else if(item.equals("cmtcnt"))
		{
			profile.openComments();
		}
		else if(item.equals("likecnt"))
		{
			// "likecnt" opens WallpaperList in manage mode 4 for the same user.
			intent = new Intent(profile.context, WallpaperList.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Bundle b = new Bundle();
						
			b.putString("uid", profile.userId);
			b.putString("uname", profile.userName);
			b.putString("type", "SS");
			b.putInt("manage", 4);
			intent.putExtras(b);
			profile.startActivity(intent);
		}
		else if(item.equals("friendcnt"))
		{
			intent = new Intent(profile.context, FriendList.class);
			// Chosen by the same ownership check as the extras below, so GFriendList always
			// receives user_id and hash_code, while FriendList receives uid.
			if(profile.currentUser != null && profile.currentUser.userId.equals(profile.userId))
				intent = new Intent(profile.context, GFriendList.class);
			
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Bundle b = new Bundle();
			
			if(profile.currentUser != null && profile.currentUser.userId.equals(profile.userId))
			{
				b.putString("user_id", profile.userId);
				b.putString("hash_code", profile.currentUser.userHash);
			}
			else
				b.putString("uid", profile.userId);//for other's friendlist the tag is uid
			
			b.putString("uname", profile.userName);
			b.putBoolean("profile", true);
			
			intent.putExtras(b);
			profile.startActivity(intent);
		}
		else if(item.equals("flwcnt"))
		{
			// "flwcnt" and "flwingcnt" open FriendList and differ only in type: "followers" or
			// "followings".
			intent = new Intent(profile.context, FriendList.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Bundle b = new Bundle();
			
			b.putString("uid", profile.userId);
			b.putString("uname", profile.userName);
			b.putBoolean("profile", true);
			b.putString("type", "followers");
			intent.putExtras(b);
			profile.startActivity(intent);
		}
		else if(item.equals("flwingcnt"))
		{
			intent = new Intent(profile.context, FriendList.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Bundle b = new Bundle();
						
			b.putString("uid", profile.userId);
			b.putString("uname", profile.userName);
			b.putBoolean("profile", true);
			b.putString("type", "followings");
			intent.putExtras(b);
			profile.startActivity(intent);
		}//end if
	}
}
