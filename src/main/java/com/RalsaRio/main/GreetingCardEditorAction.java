/*
 * Dismisses the ChatOptionsPopup and launches GreetingCradEditMainActivity through plain
 * startActivity. No extras are attached, and no request code is used, so the activity's result
 * callback receives nothing when the editor closes.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.view.View;

import com.RalsaRio.greetingcardeditor.GreetingCradEditMainActivity;
import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * Opens the greeting card editor.
 */
class GreetingCardEditorAction implements View.OnClickListener {
    final ffmList activity;
    final ChatOptionsPopup menu;

    GreetingCardEditorAction(ffmList activity, ChatOptionsPopup menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.dismiss();
        Intent intent = new Intent(activity, GreetingCradEditMainActivity.class);
        activity.startActivity(intent);
    }
}
