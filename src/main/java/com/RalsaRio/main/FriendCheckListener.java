/*
 * Handles taps on the checkbox inside a friend list row. A CheckBox has already flipped its state
 * when onClick runs, so the new state is read as the user's intent, which is the reverse of the
 * row listener's test. Selection lists, strip images and the OK button count are updated as for a
 * row tap.
 */
package com.RalsaRio.main;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;

class FriendCheckListener implements OnClickListener {

	final GroupTalkFriendList friendList;

	FriendCheckListener(GroupTalkFriendList fl) {
		friendList = fl;
	}

	public void onClick(View view) {

		Integer position = friendList.friendListView
				.getPositionForView(view);
		String userId = friendList.friendIds.get(position);
		CachedUser user = friendList.userCache.getUser(userId);
		if (friendList.selectedIds != null && userId != null) {
			// The box is now checked and the id is not yet selected, so the id, the nickname and
			// the strip entry are added.
			if (((CheckBox) view).isChecked()
					&& !friendList.selectedIds.contains(userId)) {
				friendList.selectedIds.add(userId);
				friendList.selectedNames.add(user.nickname);
				friendList.addSelected(position);
				((CheckBox) view).setChecked(true);

			} else if (!((CheckBox) view).isChecked()
					&& friendList.selectedIds.contains(userId)) {
				// The box is now unchecked and the id is still selected, so it is removed from
				// both lists and from the strip.
				friendList.selectedIds.remove(userId);
				friendList.selectedNames.remove(user.nickname);
				((CheckBox) view).setChecked(false);
				ImageView toRemove = friendList.selectedImages.get(userId);
				// The label and the button are updated only if this id had a strip image.
				if (toRemove != null) {
					friendList.selectedImages.remove(userId);
					friendList.selectFriendsList.removeView(toRemove);
					friendList.startTalkButton.setText("OK ( "
							+ friendList.selectedIds.size() + " )");

					if (friendList.selectedIds.size() == 0) {
						friendList.startTalkButton.setEnabled(false);
					}
				}
			}
		}
	}
}
