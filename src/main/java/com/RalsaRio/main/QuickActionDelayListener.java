/*
 * Closes the player's popup and schedules hideRunnable on controlsHandler to run 7000 milliseconds
 * later.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class QuickActionDelayListener implements View.OnClickListener {

    final FFMPhotoPlayer player;
    final ChatOptionsPopup quickAction;

    QuickActionDelayListener(FFMPhotoPlayer player, ChatOptionsPopup quickAction) {
        this.player = player;
        this.quickAction = quickAction;
    }

    @Override
    public void onClick(View v) {
        quickAction.dismiss();
        player.controlsHandler.postDelayed(player.hideRunnable, 7000);
    }
}
