package com.RalsaRio.main;

import android.view.View;

/**
 * Resolves a clicked view to its row position in the HideList list view.
 */
class HideListPositionClickListener implements View.OnClickListener {

	final HideList hideList;
	
	HideListPositionClickListener(HideList hideList) {
		this.hideList = hideList;
	}
	
	@Override
	public void onClick(View v) {
		 @SuppressWarnings("unused")
				Integer position = hideList.listView.getPositionForView(v);
	}
}
