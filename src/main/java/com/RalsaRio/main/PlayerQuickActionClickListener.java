/*
 * Click listener that only dismisses the ChatOptionsPopup it was given, leaving the player
 * unchanged, so that option just closes the popup.
 */
package com.RalsaRio.main;

import android.view.View;

class PlayerQuickActionClickListener implements View.OnClickListener {

    final SingerPhotoPlayer player;
    final com.RalsaRio.quickaction.ChatOptionsPopup quickAction;


    PlayerQuickActionClickListener(SingerPhotoPlayer player, com.RalsaRio.quickaction.ChatOptionsPopup quickAction) {
        this.player = player;
        this.quickAction = quickAction;
    }

    public void onClick(View view) {
        quickAction.dismiss();
    }
}
