/*
 * Dismisses the quick-action menu. When the selected user is cached with a background value, it
 * then opens FFMUserProfile with the user's id, name and a blog URL built from that value.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.QuickActionMenu;

class FriendProfileClickListener2 implements View.OnClickListener 
{
	final ManageFriendLists owner;
	final QuickActionMenu action;
	
	FriendProfileClickListener2(ManageFriendLists owner, QuickActionMenu action)
	{
		this.owner = owner;
		this.action = action;
	}
	
	
	public void onClick(View v) 
	{
		action.dismiss();
		CachedUser info = owner.chatterDirectory.cacheGet(owner.selectedUserId);
		if(info != null && info.background != null)
		{
			String url = "http://"+info.background+".socialapp.example/";
			Intent intent = new Intent(owner, FFMUserProfile.class);
			// REORDER_TO_FRONT brings an existing profile activity forward instead of stacking a
			// new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	   	 	Bundle bundle = new Bundle();
	   	 	bundle.putString("uid",owner.selectedUserId);
	   	 	bundle.putString("unm",owner.selectedUserName);
	   	 	bundle.putString("blog", url);	       
    		intent.putExtras(bundle);
			owner.startActivity(intent);
		}				
	}
}
