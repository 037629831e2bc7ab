/*
 * Resets the editing canvas through the activity's resetCanvas on each click; the listener holds
 * no state of its own.
 */
package com.RalsaRio.greetingcardeditor;

import android.view.View;

class StopActionListener implements View.OnClickListener {

    private final GreetingCradEditMainActivity activity;

    StopActionListener(GreetingCradEditMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetCanvas();
    }
}
