/*
 * Dialog button listener that only cancels the dialog; onClick never uses the stored profile.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final GTUserProfile profile;

    CancelDialogClickListener(GTUserProfile gTUserProfile) {
        this.profile = gTUserProfile;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
