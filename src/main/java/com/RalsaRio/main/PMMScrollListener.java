/*
 * Loads missing thumbnails for the PMM rows on screen once scrolling stops, and sets the list's
 * loaded flag while a fling runs.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AbsListView;

import com.RalsaRio.object.PMMItem;

class PMMScrollListener implements AbsListView.OnScrollListener {
	final PMMList list;

	PMMScrollListener(PMMList pmmList) {
		this.list = pmmList;
	}

	public void onScroll(AbsListView listView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView listView,
			int scrollState) {
		// State 0 is idle and 2 is fling, as in AbsListView's SCROLL_STATE constants; touch
		// scrolling (1) changes nothing.
		if (scrollState == 0) {
			this.list.loaded = false;
			int i = this.list.listView.getFirstVisiblePosition();
			int j = this.list.listView.getLastVisiblePosition();
			// Walks from the first visible row to three past the last, bounded by pmmData's size;
			// rows past the visible children return no view and are skipped by the null check.
			for (int k = i; (k <= 3 + j)
					&& (k < PMMList.pmmData.size()); k++) {
				View row = this.list.listView.getChildAt(k
						- i);
				if ((row != null)
						&& ((ClickableImage) row
								.findViewById(R.id.itemImage)) != null) {
					PMMItem item = (PMMItem) PMMList.pmmItems
							.get(k);
					// Items of type "RT" never get a thumbnail load.
					if ((item != null) && (!item.itemType.equals("RT"))) {
						String thumbUrl = item.thumbUrl;
						if ((thumbUrl != null)
								&& (!this.list.imageLoader.isCached(thumbUrl))) {
              this.list.loadImage(thumbUrl, item.thumbUrl, k);
            }
					}
				}
			}
		} else if (scrollState == 2) {
			this.list.loaded = true;
		}
	}
}
