/*
 * Dialog button listener that calls player.shareLink() on the SingerPhotoPlayer whenever its
 * button is clicked.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class PlayerHideDialogListener implements DialogInterface.OnClickListener {
    final SingerPhotoPlayer player;

    PlayerHideDialogListener(SingerPhotoPlayer player) {
        this.player = player;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        player.shareLink();
    }
}
