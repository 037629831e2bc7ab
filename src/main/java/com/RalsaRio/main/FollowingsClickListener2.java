/*
 * Opens the signed-in user's followings list screen, or shows a toast when no user is signed in.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

class FollowingsClickListener2 implements View.OnClickListener {
	final FFMPMMList list;
	
	FollowingsClickListener2(FFMPMMList list) {
		this.list = list;
	}
	
	@Override
	public void onClick(View v) {
		if (list.user == null)
			Toast.makeText(list.context, "You aren't signed in.", Toast.LENGTH_SHORT).show();
		else {
        	Intent intent = new Intent(list.context, FriendList.class);
        	// REORDER_TO_FRONT brings an existing FriendList activity forward instead of stacking
        	// a new copy.
        	intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        	Bundle extras = new Bundle();
        	// The user's title field is what goes under the uid key.
        	extras.putString("uid", list.user.title);
        	extras.putString("uname", list.user.name);
        	extras.putBoolean("profile", true);
        	extras.putString("type", "followings");
        	intent.putExtras(extras);
        	list.startActivity(intent);
        }
	}
}
