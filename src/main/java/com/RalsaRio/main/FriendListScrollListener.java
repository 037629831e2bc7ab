/*
 * Defers avatar loading while the list flings. A fling sets intentHandled, which the adapter
 * checks before it requests logos. When scrolling goes idle, the flag is cleared and logos are
 * requested for the visible rows and up to three positions beyond them.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.RalsaRio.util.AppLog;

class FriendListScrollListener implements OnScrollListener {

	final GroupTalkFriendList friendList;

	FriendListScrollListener(GroupTalkFriendList fl) {
		friendList = fl;
	}

	public void onScroll(AbsListView lw, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			friendList.intentHandled = false;
			AppLog.logVerbose("scroll view", "IDLE");
			int firstVisible = friendList.friendListView
					.getFirstVisiblePosition();
			int lastVisible = friendList.friendListView
					.getLastVisiblePosition();
			// Child views are indexed from the first visible position, so iter - firstVisible maps
			// a list position to its child view. Positions with no child view are skipped by the
			// null check. Example: first 10 and last 15 loop over 10 through 18 when friendIds has
			// at least 19 entries.
			for (int iter = firstVisible; iter <= lastVisible + 3
					&& iter < friendList.friendIds.size(); iter++) {
				View friendView = friendList.friendListView
						.getChildAt(iter - firstVisible);
				if (friendView != null) {
					ClickableImage userLogoImage = (ClickableImage) friendView
							.findViewById(R.id.userLogo);
					if (userLogoImage != null) {
						String userId = friendList.friendIds.get(iter);
						if (userId != null) {
							CachedUser user = friendList.userCache.getUser(userId);
							if (user != null) {
								friendList.requestUserLogo(userId,
										user.avatarUrl, iter, userLogoImage);
							}
						}
					}
				}
			}
			break;
		// A touch scroll matches neither case and leaves the flag as it is.
		case OnScrollListener.SCROLL_STATE_FLING:
			friendList.intentHandled = true;
			break;
		}
	}
}
