/*
 * Removes a tapped selected-friend image from the HideList selection. The user id carried by the
 * image is dropped from the ids and names, the image leaves the map and the layout, and the OK
 * button's count is updated. The button is disabled once the count reaches zero.
 */
package com.RalsaRio.main;

import android.view.View;

class HideListDoneClickListener implements View.OnClickListener {
	final HideList hideList;

	HideListDoneClickListener(HideList hideList) {
		this.hideList = hideList;
	}

	public void onClick(View img) {
		ClickableImage imgview = (ClickableImage) img;
		String userId = (String) imgview.getPayload();
		if (hideList.selectedIds.contains(userId)) {
			hideList.selectedIds.remove(userId);
			CachedUser cachedUser = hideList.responseCache.getUser(userId);
			hideList.selectedNames.remove(cachedUser.nickname);
		}
		hideList.selectedMap.remove(imgview);
		hideList.selectFriendsLayout.removeView(imgview);
		hideList.actionButton.setText("OK ( " + (hideList.selectedIds.size()) + " )");
		if (hideList.selectedIds.size() == 0) {
			hideList.actionButton.setEnabled(false);
		}
	}
}
