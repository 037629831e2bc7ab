/*
 * Scroll listener for the likers list that pauses avatar loading during a fling and catches up
 * once the list comes to rest. fetchDone is the shared flag that LikerAdapter checks before
 * loading an avatar, set true on a fling and cleared when the list is idle.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AbsListView;

import com.RalsaRio.library.RoundedImageView;

import com.RalsaRio.util.AppLog;

class LikerScrollListener implements AbsListView.OnScrollListener {
	final ItemLikers likers;

	LikerScrollListener(ItemLikers itemlikers) {
		likers = itemlikers;
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			likers.fetchDone = false;
			AppLog.logVerbose("scroll view", "IDLE");
			// Once scrolling stops, load the avatars of the visible rows and a few beyond them
			int first = likers.friendList.getFirstVisiblePosition();
			// Three rows past the last visible one are included, but only rows with an attached
			// child view are loaded.
			int last = likers.friendList.getLastVisiblePosition() + 3;
			for (int position = first; position <= last && position < likers.likers.size(); position++) {
				// Child views are indexed from the first visible position; for example, position
				// 12 with first 10 is child 2.
				View view = likers.friendList.getChildAt(position - first);
				if (view != null) {
					RoundedImageView roundedimageview = (RoundedImageView) view
							.findViewById(R.id.userLogo);
					if (roundedimageview != null) {
						String likerId = (String) likers.likers.get(position);
						if (likerId != null) {
							CachedUser user = likers.userCache.getFriend(likerId);
							if (user != null)
								likers.loadAndStoreImage(likerId, user.avatarUrl, position,
										roundedimageview);
						}
					}
				}
			}

		} else {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				likers.fetchDone = true;
			}
		}
	}
}
