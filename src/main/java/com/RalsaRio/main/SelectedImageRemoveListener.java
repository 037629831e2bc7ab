/*
 * Removes a friend from the selection when their image in the selected strip is tapped; the
 * image's payload holds the user id. The image and its map entry are removed even when the id was
 * no longer in selectedIds. The OK button count is then refreshed, and the button is disabled when
 * nothing remains.
 */
package com.RalsaRio.main;

import android.view.View;
import android.view.View.OnClickListener;

class SelectedImageRemoveListener implements OnClickListener {

	final GroupTalkFriendList friendList;

	SelectedImageRemoveListener(GroupTalkFriendList fl) {
		friendList = fl;
	}

	public void onClick(View view) {
		ClickableImage cimg = (ClickableImage) view;
		String userId = (String) cimg.getPayload();
		if (friendList.selectedIds.contains(userId)) {
			friendList.selectedIds.remove(userId);
			CachedUser cuser = friendList.userCache.getUser(userId);
			// The nickname is taken from the cache, so a selected id must still have a cached user
			// here.
			friendList.selectedNames.remove(cuser.nickname);
		}
		friendList.selectedImages.remove(userId);
		friendList.selectFriendsList.removeView(view);
		friendList.startTalkButton.setText("OK ( "
					+ friendList.selectedIds.size() + " )");

		if (friendList.selectedIds.size() == 0) {
			friendList.startTalkButton.setEnabled(false);
		}
	}
}
