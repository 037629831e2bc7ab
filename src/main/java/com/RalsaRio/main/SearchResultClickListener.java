package com.RalsaRio.main;

import android.view.View;
import android.view.View.OnClickListener;

class SearchResultClickListener implements OnClickListener {

	final GroupTalkFriendList friendList;

	SearchResultClickListener(GroupTalkFriendList fl) {
		friendList = fl;
	}

	/**
	 * Selects a search hit and returns to the friend view. An id that is already selected
	 * is not added again.
	 */
	public void onClick(View view) {
		Integer position = friendList.searchListView
				.getPositionForView(view);
		String userId = friendList.searchResults.get(position);
		CachedUser selected = friendList.userCache.getUser(userId);
		if (friendList.selectedIds != null && userId != null) {
			friendList.searchListView.setVisibility(View.GONE);
			friendList.friendSearchLayout.setVisibility(View.VISIBLE);
			if (!friendList.selectedIds.contains(userId)) {
				friendList.selectedIds.add(userId);
				friendList.selectedNames.add(selected.nickname);
				friendList.addSearchSelected(userId);
			}
		}
	}
}
