/*
 * Opens the profile screen for a friend tapped either by avatar or by row. An avatar carries its
 * user id as its payload, while a row's id is looked up from its position in friendListView.
 * Nothing happens when the user is not in the cache.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.RalsaRio.util.AppLog;

class FriendProfileClickListener implements OnClickListener {

	final GroupTalkFriendList friendList;

	FriendProfileClickListener(GroupTalkFriendList fl) {
		friendList = fl;
	}

	public void onClick(View view) {

		String userId;
		// Views other than the avatar are taken to be rows of friendListView.
		if (view.getId() == R.id.userLogo) {
			userId = (String) (((ClickableImage) view).getPayload());
		} else {
			Integer position = friendList.friendListView
					.getPositionForView(view);
			userId = friendList.friendIds.get(position);
		}
		CachedUser user = friendList.userCache.getUser(userId);
		if (user != null) {
			AppLog.logDebug("AppTag", "friend selected=" + userId);
			Intent profIntent = new Intent(friendList.appContext,
					FFMUserProfile.class);
			// REORDER_TO_FRONT brings an existing instance of the profile activity forward instead
			// of stacking a new one.
			profIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Bundle b = new Bundle();
			b.putString("uid", userId);
			b.putString("unm", user.nickname);
			b.putString("blog", "http://" + user.background + ".userblog.example/");
			profIntent.putExtras(b);
			friendList.startActivity(profIntent);
		}
	}
}
