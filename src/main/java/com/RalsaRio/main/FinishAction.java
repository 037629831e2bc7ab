package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * Sets the exit flag, dismisses the menu and finishes the activity.
 */
class FinishAction implements View.OnClickListener {
    final ffmList activity;
    final ChatOptionsPopup menu;

    FinishAction(ffmList activity, ChatOptionsPopup menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // The flag is set before finish(), so code run during teardown sees the exit as intended.
        activity.exitRequested = true;
        menu.dismiss();

        activity.finish();
    }
}
