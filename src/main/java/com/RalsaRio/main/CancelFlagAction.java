/*
 * Clears the activity's exitRequested flag, then dismisses the ChatOptionsPopup and leaves the
 * activity running. FinishAction instead sets the flag and finishes the activity.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * Clears the exit flag and dismisses the menu.
 */
class CancelFlagAction implements View.OnClickListener {
    final ffmList activity;
    final ChatOptionsPopup menu;

    CancelFlagAction(ffmList activity, ChatOptionsPopup menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        activity.exitRequested = false;
        menu.dismiss();
    }
}
