/*
 * Empties the activity's textInput field on each click; nothing else in the activity's text state
 * is reset here.
 */
package com.RalsaRio.greetingcardeditor;

import android.view.View;

class ClearTextListener implements View.OnClickListener {

    private final GreetingCradEditMainActivity activity;

    ClearTextListener(GreetingCradEditMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.textInput.setText("");
    }
}
