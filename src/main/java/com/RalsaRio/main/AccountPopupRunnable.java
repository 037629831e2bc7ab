/*
 * Launches FFMAccountPopup for a result when the current account from FFMApp is archived.
 * Otherwise it forwards the captured view to the activity's menuClickListener.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.object.UserSettings;

/**
 * Shows the account popup for archived accounts, otherwise the account options.
 */
class AccountPopupRunnable implements Runnable {
    final ffmList activity;
    final View view;

    AccountPopupRunnable(ffmList activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        UserSettings m = FFMApp.getAccount();
        // A null account takes the else branch, the same as an account that is not archived.
        if (m != null && m.archived) {
            Intent intent = new Intent(activity.context, FFMAccountPopup.class);
            Bundle b = new Bundle();
            b.putInt("type", 1);
            intent.putExtras(b);
            activity.startActivityForResult(intent, 40);
        } else
            activity.menuClickListener.onClick(view);
    }
}
