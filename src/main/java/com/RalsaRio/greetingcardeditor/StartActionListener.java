package com.RalsaRio.greetingcardeditor;

import android.view.View;

/**
 * Random button that asks the activity to apply a random template.
 */
class StartActionListener implements View.OnClickListener {

    private final GreetingCradEditMainActivity activity;

    StartActionListener(GreetingCradEditMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.applyRandomTemplate();
    }
}
