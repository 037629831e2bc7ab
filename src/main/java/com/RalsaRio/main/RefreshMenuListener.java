/*
 * Popup menu handler that first dismisses the popup and then asks the list to open its
 * manage-photos screen through openManagePhotos.
 */
package com.RalsaRio.main;

import android.view.View;

class RefreshMenuListener implements android.view.View.OnClickListener {

    final com.RalsaRio.quickaction.ChatOptionsPopup ntPopup;
	final FFMFollowList followList;

	@Override
	public void onClick(View arg0) {
		
		ntPopup.dismiss();
		
		followList.openManagePhotos();
	}

	RefreshMenuListener(FFMFollowList list, com.RalsaRio.quickaction.ChatOptionsPopup chatoptionspopup) {
        super();
        followList = list;
        ntPopup = chatoptionspopup;
    }
}
