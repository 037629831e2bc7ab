/*
 * Dialog button listener that calls player.openMmsMarket() on the SingerPhotoPlayer when its
 * button is pressed.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class PlayerRetryDialogListener implements DialogInterface.OnClickListener {
    final SingerPhotoPlayer player;

    PlayerRetryDialogListener(SingerPhotoPlayer player) {
        this.player = player;
    }

    public void onClick(DialogInterface dialog, int which) {
        player.openMmsMarket();
    }
}
