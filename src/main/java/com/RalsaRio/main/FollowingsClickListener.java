/*
 * Opens the FriendList activity for the signed-in user's followings; if the owning list has no
 * user, it shows a short toast and stops.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

class FollowingsClickListener implements View.OnClickListener {
	final FFMFollowList followList;
	
	FollowingsClickListener(FFMFollowList owner){
		followList = owner;
	}
	
	@Override
	public void onClick(View view) {
		if(followList.user == null){
			Toast toast = Toast.makeText(followList.context,"You aren't signed in.",Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		
		Intent launchFollowingList = new Intent(followList.context,FriendList.class);
		// REORDER_TO_FRONT brings an already running FriendList instance forward instead of
		// stacking a new one, and the extras below tell it whose list to show.
		launchFollowingList.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle args = new Bundle();
		args.putString("uid",followList.user.uid);
		args.putString("uname",followList.user.uname);
		args.putBoolean("profile",true);
		args.putString("type","followings");
		launchFollowingList.putExtras(args);
		followList.startActivity(launchFollowingList);
	}
	
}
