/*
 * Closes the quick action menu, then opens FFMUserProfile for the current friend if the user store
 * holds that friend with a background value.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.QuickActionMenu;

class TalkQuickActionProfileClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	final QuickActionMenu quickAction;
	TalkQuickActionProfileClickListener(Talk talk, QuickActionMenu quickAction) {
		this.talk=talk;
		this.quickAction=quickAction;
	}
	
	@Override public void onClick(View v) {
		quickAction.dismiss();
		// Check if a profile is associated with this user id
		ChatterInfo chatter = talk.userStore.getUser(talk.friendId);
		// If the friend is unknown or background is null, the menu closes and nothing opens.
		if (chatter != null && chatter.background != null) { 
			String blogUrl = "http://" + chatter.background + ".blogs.example/"; 
			Intent profile = new Intent(talk.context,FFMUserProfile.class);
			profile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle pdata = new Bundle();
	    	pdata.putString("uid",talk.friendId);
	    	pdata.putString("unm",talk.friendName);
	    	pdata.putString("blog",blogUrl);
	    	profile.putExtras(pdata);
	    	talk.startActivity(profile);	    	
		}
	}
}
