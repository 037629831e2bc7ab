/*
 * Dialog button listener that calls player.openBlogAlbum() whenever the button it is attached to
 * is pressed.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class PlayerConfirmDialogListener implements DialogInterface.OnClickListener {
    final SingerPhotoPlayer player;

    PlayerConfirmDialogListener(SingerPhotoPlayer player) {
        this.player = player;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        player.openBlogAlbum();
    }
}
