/*
 * Opens the profile screen of a friend tapped either by logo or by row. The user id comes from the
 * logo's payload or from the row's position in users. Only users found in userCache are opened.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.util.AppLog;

class FriendClickListener2 implements View.OnClickListener {
	
	final FriendList friendList;

	FriendClickListener2(FriendList friendList) {
		this.friendList = friendList;
	}

	@Override
	public void onClick(View v) {
		String userId = null;
		
		if (v.getId() == R.id.userLogo)
			userId = (String)((ClickableImage)v).getPayload();
		else {
			Integer    itemPos = friendList.listView.getPositionForView(v);
			
			userId = friendList.users.get(itemPos);
		}
		
		CachedUser  newUser = friendList.userCache.getUser(userId);
		if (null != newUser) {
			AppLog.logDebug("FFM", "friend selected=" + userId);

			Intent    intent = new Intent(friendList.context, GTUserProfile.class);
			
	        // REORDER_TO_FRONT brings an existing profile activity forward instead of starting
	        // another one, and the bundle carries uid, unm and blog for it.
	        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

	        Bundle   userInfo = new Bundle();
	        
	        userInfo.putString("uid", userId);
	        userInfo.putString("unm", newUser.nickname);
	        // The background name ("bg") is used as the subdomain of the blog URL.
	        userInfo.putString("blog", "http://" + newUser.background + ".mobileblogs.example/");
	        	        
	        intent.putExtras(userInfo);        	    	    
	    
	        friendList.startActivity(intent);			
		}		
	}
}
