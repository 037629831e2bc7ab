/*
 * Dismisses the MoreOptionsPopup and starts ManageTones for a result with "manage" 6 and request
 * code 99. ManageTonesMenuAction builds the same intent from the ChatOptionsPopup.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.MoreOptionsPopup;

/**
 * Opens tone management from the popup.
 */
class ManageTonesAction implements View.OnClickListener {
    final ffmList activity;
    final MoreOptionsPopup popup;

    ManageTonesAction(ffmList activity, MoreOptionsPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        Intent intent = new Intent(activity, ManageTones.class);
        Bundle b = new Bundle();
        // Unlike ToneUploadAction's "manage" 5 launch, this sends no user id, hash code or cookie.
        b.putInt("manage", 6);
        intent.putExtras(b);
        activity.startActivityForResult(intent, 99);
    }
}
