package com.RalsaRio.greetingcardeditor;

import android.os.Handler;
import android.os.Message;

/**
 * Any message, whatever its contents, clears textInput's typeface and then commits the text.
 */
class ResetHandler extends Handler {

    private final GreetingCradEditMainActivity activity;

    ResetHandler(GreetingCradEditMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.textInput.setTypeface(null);
        activity.applyTextInput();
    }
}
