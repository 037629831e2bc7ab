/*
 * Toggles a search hit's selection when its whole result row is tapped. The id is read from
 * searchResults at the row's position in searchListView. It keeps selectedIds, selectedNames, the
 * strip of selected images and the OK button count in step. Adds go through addSearchSelected with
 * the id, because the position here indexes searchResults and not friendIds.
 */
package com.RalsaRio.main;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;

class SearchResultCheckBoxListener implements OnClickListener {

	final GroupTalkFriendList friendList;

	SearchResultCheckBoxListener(GroupTalkFriendList fl) {
		friendList = fl;
	}

	public void onClick(View view) {
		Integer position = friendList.searchListView
				.getPositionForView(view);
		String userId = friendList.searchResults.get(position);
		CachedUser selected = friendList.userCache.getUser(userId);
		CheckBox box = (CheckBox) view.findViewById(R.id.checkBox);
		// A row tap does not flip the box, so its current state sets the direction: unchecked and
		// not selected adds, and checked and selected removes. Any other pairing changes nothing.
		if (friendList.selectedIds != null && userId != null && box != null) {
			if (!box.isChecked() && !friendList.selectedIds.contains(userId)) {
				friendList.selectedIds.add(userId);
				friendList.selectedNames.add(selected.nickname);
				friendList.addSearchSelected(userId);
				box.setChecked(true);

			} else if (box.isChecked() && friendList.selectedIds.contains(userId)) {
				friendList.selectedIds.remove(userId);
				friendList.selectedNames.remove(selected.nickname);
				box.setChecked(false);
				ImageView toRemove = friendList.selectedImages.get(userId);
				// The label and the button are updated only when a strip image was registered for
				// this id.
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
