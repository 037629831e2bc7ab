/*
 * Handles taps on the checkbox inside a search result row. The CheckBox has already flipped when
 * onClick runs, so its new state is the user's intent. Adds go through addSearchSelected with the
 * id, because positions here index searchResults.
 */
package com.RalsaRio.main;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;

class SearchResultCheckListener implements OnClickListener {

	final GroupTalkFriendList friendList;

	SearchResultCheckListener(GroupTalkFriendList fl) {
		friendList = fl;
	}

	public void onClick(View view) {
		Integer position = friendList.searchListView
				.getPositionForView(view);
		String userId = friendList.searchResults.get(position);
		CachedUser selected = friendList.userCache.getUser(userId);
		if (friendList.selectedIds != null && userId != null) {
			// The box is now checked and the id is not yet selected, so the id, the nickname and
			// the strip entry are added.
			if (((CheckBox) view).isChecked()
					&& !friendList.selectedIds.contains(userId)) {
				friendList.selectedIds.add(userId);
				friendList.selectedNames.add(selected.nickname);
				friendList.addSearchSelected(userId);
				((CheckBox) view).setChecked(true);

			} else if (!((CheckBox) view).isChecked()
					&& friendList.selectedIds.contains(userId)) {
				// The box is now unchecked and the id is selected, so it is removed from both
				// lists and from the strip.
				friendList.selectedIds.remove(userId);
				friendList.selectedNames.remove(selected.nickname);
				((CheckBox) view).setChecked(false);
				ImageView toRemove = friendList.selectedImages.get(userId);
				// The count label and the disabled state change only if a strip image existed for
				// the id.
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
