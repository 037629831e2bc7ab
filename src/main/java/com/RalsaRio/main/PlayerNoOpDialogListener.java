/*
 * Dialog button listener with an empty click handler, so pressing its button only triggers the
 * dialog's default behaviour.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class PlayerNoOpDialogListener implements DialogInterface.OnClickListener {
    final SingerPhotoPlayer player;

    PlayerNoOpDialogListener(SingerPhotoPlayer player) {
        this.player = player;
    }

    public void onClick(DialogInterface dialog, int which) {
        // nothing to do
    }
}
