/*
 * Click listener that closes the ChatOptionsPopup and then calls player.deleteCurrent(), so the
 * popup is gone before the delete runs.
 */
package com.RalsaRio.main;

import android.view.View;

class PlayerQuickActionDismissListener implements View.OnClickListener {
    final SingerPhotoPlayer player;
    final com.RalsaRio.quickaction.ChatOptionsPopup quickAction;

    PlayerQuickActionDismissListener(SingerPhotoPlayer player, com.RalsaRio.quickaction.ChatOptionsPopup quickAction) {
        this.player = player;
        this.quickAction = quickAction;
    }

    public void onClick(View view) {
        quickAction.dismiss();
        player.deleteCurrent();
    }
}
