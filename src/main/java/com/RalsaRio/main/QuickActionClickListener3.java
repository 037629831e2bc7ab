/*
 * Click listener that dismisses the popup and then schedules the player's dismissTask on
 * slideHandler to run 7 seconds later.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class QuickActionClickListener3 implements View.OnClickListener {
    final PhotoPlayer player;
    final ChatOptionsPopup quickAction;

    QuickActionClickListener3(PhotoPlayer pp, ChatOptionsPopup qa) {
        player = pp;
        quickAction = qa;
    }

    @Override
    public void onClick(View v) {
        quickAction.dismiss();
        player.slideHandler.postDelayed(player.dismissTask, 7000L);
    }
}
