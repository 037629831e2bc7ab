/*
 * Pauses avatar loading while the friend list flings and catches up when it stops. A fling sets
 * loadingFlag so the adapter skips image requests. When scrolling goes idle, the flag is cleared
 * and the visible rows, plus a few beyond them, are checked for avatars that are not yet cached.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

	final FriendListMBlog blog;

	ListScrollListener(FriendListMBlog blog) {
		this.blog = blog;
	}
	
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			blog.loadingFlag = false;
			
			int startIndex = blog.listView.getFirstVisiblePosition();
			// load logos of 3 items ahead
			int endIndex = blog.listView.getLastVisiblePosition() + 3;
			
			for(int i = startIndex; i <= endIndex; i++) {
				if(i < FriendListMBlog.cachedIds.size()) {
					int row;
					// Children are indexed from the first visible row, so positions past the last
					// child get a null view and are skipped.
					row = i - startIndex;
					
					View v = blog.listView.getChildAt(row);
					if (v != null) {
						ClickableImage logo = (ClickableImage) v.findViewById(R.id.userLogo);
						if (logo != null) {
							String userIdForLogo = FriendListMBlog.cachedIds.get(i);
							if(userIdForLogo != null) {
								ChatterInfo cd = blog.friendCache.cacheGet(userIdForLogo);
								if(cd != null && !blog.imageManager.isCached(userIdForLogo)) {
									blog.requestImage(userIdForLogo, cd.avatarUrl, i);
								}
							}
						}
					}
				} else {
					// Stops at the end of the cached ids, since later positions have no user.
					break;
				}
			}
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			blog.loadingFlag = true;
		}
	}

}
