/*
 * Dialog button listener whose click does nothing, leaving the dialog's own default handling as
 * the only effect.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class PlayerIgnoreDialogListener implements DialogInterface.OnClickListener {
    final SingerPhotoPlayer player;

    PlayerIgnoreDialogListener(SingerPhotoPlayer player) {
        this.player = player;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // no action
    }
}
