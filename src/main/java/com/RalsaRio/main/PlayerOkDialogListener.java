/*
 * Dialog button listener that calls player.openGalleryMarket() on the SingerPhotoPlayer when its
 * button is pressed.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class PlayerOkDialogListener implements DialogInterface.OnClickListener {
    final SingerPhotoPlayer player;

    PlayerOkDialogListener(SingerPhotoPlayer player) {
        this.player = player;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        player.openGalleryMarket();
    }
}
