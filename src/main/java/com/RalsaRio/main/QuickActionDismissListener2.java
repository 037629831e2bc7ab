/*
 * Click listener that closes the popup and then asks the player to delete the photo it is
 * currently showing.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class QuickActionDismissListener2 implements View.OnClickListener {
    final PhotoPlayer player;
    final ChatOptionsPopup quickAction;

    QuickActionDismissListener2(PhotoPlayer pp, ChatOptionsPopup qa) {
        player = pp;
        quickAction = qa;
    }

    @Override
    public void onClick(View v) {
        quickAction.dismiss();
        player.deleteCurrentPhoto();
    }

}
