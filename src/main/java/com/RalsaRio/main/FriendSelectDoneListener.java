/*
 * Returns the chosen friends to the caller: pendingFriends goes under "lst" only when non-empty,
 * so an empty selection gives RESULT_OK with no list extra, and then the screen closes.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class FriendSelectDoneListener implements View.OnClickListener {
	final TalkFriendList friendList;

	FriendSelectDoneListener(TalkFriendList friendList) {
		super();
		this.friendList = friendList;
	}

	@Override
	public void onClick(View v) {
		Bundle extras = new Bundle();
		if (friendList.pendingFriends.size() > 0) {
			extras.putStringArrayList("lst", friendList.pendingFriends);
		}
		Intent intent = new Intent();
		intent.putExtras(extras);
		friendList.setResult(Activity.RESULT_OK, intent);
		friendList.finish();
	}
}
