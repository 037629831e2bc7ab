/*
 * Switches thumbnail fetching with the scroll state. A fling sets the list's initialized flag, so
 * AlbumAdapter skips direct requests. Going idle clears the flag, refreshes the title, and
 * requests uncached thumbnails for the cells in view.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AbsListView;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.util.AppLog;

class ScrollListener implements AbsListView.OnScrollListener {
	ScrollListener(WallpaperList wallpaperList) {
		this.list = wallpaperList;
	}

	final WallpaperList list;

	public void onScroll(AbsListView listView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView listView,
			int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			list.initialized = false;
			AppLog.logVerbose("scroll view", "IDLE");
			list.updateTitle();
			int firstItem = list.grid.getFirstVisiblePosition();
			int lastItem = list.grid.getLastVisiblePosition();

			// Children are indexed from the first visible position. getChildAt returns null past
			// the attached children, and such positions are skipped.
			for (int i = firstItem; i <= lastItem + 3; i++) {
				if (i < list.items.size()) {
					View view = list.grid.getChildAt(i - firstItem);

					if (view == null) {
						continue;
					}
					ClickableImage image = (ClickableImage) view
							.findViewById(R.id.albumImage);

					// Only cells with an albumImage view request a thumbnail.
					if ((image != null) && (i >= 0)) {

						if ((list.items != null) && (i < list.items.size())) {
							BlogItem item = (BlogItem) list.items.get(i);
							if (item != null && !list.imageLoader.isCached(item.thumbnailUrl)) {
								list.requestThumbnail(item.thumbnailUrl, i);
							}
						}
					}
				}
			}
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			list.initialized = true;
		}
	}
}
