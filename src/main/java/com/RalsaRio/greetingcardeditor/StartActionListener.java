package com.RalsaRio.greetingcardeditor;

import android.view.View;

/**
 * Start button that asks the activity to pick a random background.
 */
class StartActionListener implements View.OnClickListener {

    private final GreetingCradEditMainActivity activity;

    StartActionListener(GreetingCradEditMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pickRandomBackground();
    }
}
