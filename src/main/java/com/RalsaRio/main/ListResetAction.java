/*
 * Dismisses the ChatOptionsPopup first and then calls the activity's signOut method. No other
 * state is changed here.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * Dismisses the menu and resets the list.
 */
class ListResetAction implements View.OnClickListener {
    final ffmList activity;
    final ChatOptionsPopup menu;

    ListResetAction(ffmList activity, ChatOptionsPopup menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.dismiss();
        activity.signOut();
    }
}
