/*
 * Closes FFMPictureList's popup and opens its photo management screen through openManagePhotos.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class QuickActionRefreshListener implements View.OnClickListener {

    final FFMPictureList list;
    final ChatOptionsPopup quickAction;

    QuickActionRefreshListener(FFMPictureList list, ChatOptionsPopup quickAction) {
        this.list = list;
        this.quickAction = quickAction;
    }

    @Override
    public void onClick(View v) {
        quickAction.dismiss();
        list.openManagePhotos();
    }
}
