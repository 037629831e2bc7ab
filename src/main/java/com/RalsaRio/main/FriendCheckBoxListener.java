/*
 * Toggles a friend's selection when a whole row of the friend list is tapped. It keeps the shared
 * selection state on GroupTalkFriendList in step: the id and nickname lists, the row's checkbox,
 * the map and strip of selected images, and the OK button's count. Adding hands the strip update
 * to addSelected with the row's list position, while removing undoes each piece directly here.
 */
package com.RalsaRio.main;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;

// for a whole list row
class FriendCheckBoxListener implements OnClickListener {

	final GroupTalkFriendList friendList;

	FriendCheckBoxListener(GroupTalkFriendList fl) {
		friendList = fl;
	}

	public void onClick(View view) {
		Integer position = friendList.friendListView
				.getPositionForView(view);
		String userId = friendList.friendIds.get(position);
		CachedUser user = friendList.userCache.getUser(userId);
		CheckBox box = (CheckBox) view.findViewById(R.id.checkBox);
		// A row tap does not toggle the box by itself, so the box's current state sets the
		// direction: unchecked and not selected means add, and checked and selected means remove.
		// When the box and selectedIds disagree, nothing changes.
		if (friendList.selectedIds != null && userId != null && box != null) {
			if (!box.isChecked() && !friendList.selectedIds.contains(userId)) {
				friendList.selectedIds.add(userId);
				friendList.selectedNames.add(user.nickname);
				friendList.addSelected(position);
				box.setChecked(true);

			} else if (box.isChecked() && friendList.selectedIds.contains(userId)) {
				friendList.selectedIds.remove(userId);
				friendList.selectedNames.remove(user.nickname);
				box.setChecked(false);
				ImageView toRemove = friendList.selectedImages.get(userId);
				// The count label and the button state are refreshed only when a strip image was
				// registered for this id.
				if (toRemove != null) {
					friendList.selectedImages.remove(userId);
					friendList.selectFriendsList.removeView(toRemove);
					friendList.startTalkButton.setText("OK ( "
							+ friendList.selectedIds.size() + " )");

					// Once nothing is selected, the OK button is disabled, so an empty group
					// cannot be confirmed.
					if (friendList.selectedIds.size() == 0) {
						friendList.startTalkButton.setEnabled(false);
					}
				}
			}
		}
	}
}
