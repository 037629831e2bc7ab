/*
 * Dismisses the ChatOptionsPopup and starts ManageTones for a result with "manage" 6 and request
 * code 99. ManageTonesAction builds the same intent from the MoreOptionsPopup.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

/**
 * Opens tone management from the menu.
 */
class ManageTonesMenuAction implements View.OnClickListener {
    final ffmList activity;
    final ChatOptionsPopup menu;

    ManageTonesMenuAction(ffmList activity, ChatOptionsPopup menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.dismiss();
        Intent intent = new Intent(activity, ManageTones.class);
        Bundle b = new Bundle();
        // Unlike ToneUploadAction's "manage" 5 launch, this sends no user id, hash code or cookie.
        b.putInt("manage", 6);
        intent.putExtras(b);
        activity.startActivityForResult(intent, 99);
    }
}
