package com.RalsaRio.main;

import android.view.View;
import android.widget.AbsListView;

import com.RalsaRio.object.PMMItem;

class PMMScrollListener implements AbsListView.OnScrollListener {
	final PMMList list;

	PMMScrollListener(PMMList paramPMMList) {
		this.list = paramPMMList;
	}

	public void onScroll(AbsListView paramAbsListView, int paramInt1,
			int paramInt2, int paramInt3) {
	}

	public void onScrollStateChanged(AbsListView paramAbsListView,
			int paramInt) {
		// State 0 (idle) loads missing images; state 2 (fling) sets loaded; state 1 changes
		// nothing.
		if (paramInt == 0) {
			this.list.loaded = false;
			int i = this.list.listView.getFirstVisiblePosition();
			int j = this.list.listView.getLastVisiblePosition();
			// Checks visible rows plus up to three past the last, bounded by pmmData size.
			// getChildAt returns null for the off-screen extras, so they are skipped.
			for (int k = i; (k <= 3 + j)
					&& (k < PMMList.pmmData.size()); k++) {
				View localView = this.list.listView.getChildAt(k
						- i);
				if ((localView != null)
						&& ((ClickableImage) localView
								.findViewById(R.id.itemImage)) != null) {
					PMMItem localPMMItem = (PMMItem) PMMList.pmmItems
							.get(k);
					// RT items never get an image load.
					if ((localPMMItem != null) && (!localPMMItem.itemType.equals("RT"))) {
						String str = localPMMItem.thumbUrl;
						if ((str != null)
								&& (!this.list.imageLoader.isCached(str))) {
              this.list.loadImage(str, localPMMItem.thumbUrl, k);
            }
					}
				}
			}
		} else if (paramInt == 2) {
			this.list.loaded = true;
		}
	}
}
