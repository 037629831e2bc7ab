/*
 * Only dismisses its ChatOptionsPopup. It leaves activity state such as exitRequested unchanged,
 * unlike CancelFlagAction and FinishAction.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * Dismisses the menu.
 */
class DismissAction implements View.OnClickListener {
    final ffmList activity;
    final ChatOptionsPopup menu;

    DismissAction(ffmList activity, ChatOptionsPopup menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.dismiss();
    }
}
