package com.RalsaRio.main;

import android.view.View;
import android.widget.AbsListView;

import com.RalsaRio.util.AppLog;

/**
 * Holds back logo downloads while a fling is running, and fetches them for the rows on screen once
 * scrolling stops.
 */
class PeopleByAreaListScrollListener implements AbsListView.OnScrollListener {
	final PeopleByAreaList list;

	PeopleByAreaListScrollListener(PeopleByAreaList pl) {
		list = pl;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		if (state == SCROLL_STATE_IDLE) {
			// Clearing loadPending lets getView fetch logos again for rows bound from now on.
			list.loadPending = false;
			// fetch logos for the visible rows and a few below them.
			AppLog.logVerbose("scroll view", "IDLE");
			int firstIndex = list.list.getFirstVisiblePosition();
			int lastIndex = list.list.getLastVisiblePosition();
			// Looks up to three positions past the last visible one, but only rows that have a
			// child view get a logo; positions beyond the attached children give null and are
			// skipped.
			for (int i = firstIndex; i <= lastIndex + 3
					&& i < list.userIds.size(); i++) {
				View rowView = list.list.getChildAt(i - firstIndex);
				if (rowView != null) {
					ClickableImage logoView = (ClickableImage)rowView.findViewById(R.id.userLogo);
					if (logoView != null) {
						String userId = list.userIds.get(i);
						if (userId != null) {
							CachedUser u = list.userCache.findUser(userId);
							if (u != null)
								list.fetchUserLogo(userId, u.avatarUrl, i, logoView);
						}
					}
				}

			}
		} else if (state == SCROLL_STATE_FLING) {
			// While flinging, getView leaves logos alone; the next IDLE state fetches them.
			list.loadPending = true;
		}
	}

}
