/*
 * Maps a choice from the player's options list to an action by comparing the chosen entry of
 * player.menuItems with fixed labels.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class PlayerOptionsDialogListener implements DialogInterface.OnClickListener {
    final SingerPhotoPlayer player;

    PlayerOptionsDialogListener(SingerPhotoPlayer player) {
        this.player = player;
    }

    public void onClick(DialogInterface dialog, int item) {
        // An index outside menuItems is ignored rather than allowed to throw.
        if (item < 0 || item >= player.menuItems.length) {
            return;
        }
        final CharSequence selected = player.menuItems[item];
        // Matching uses the exact label text, so an entry renamed in menuItems without changing
        // these strings does nothing. "Delete" opens the quick menu for shownView rather than
        // deleting at once.
        if (selected.equals("Set Wallpaper")) {
            player.setAsWallpaper();
        }
        else if (selected.equals("Share")) {
            player.shareByMms();
        }
        else if (selected.equals("Delete")) {
            player.showQuickMenu(player.shownView);
        }
        else if (selected.equals("Rotate")) {
            player.rotateImage();
        }
        else if (selected.equals("Close")) {
            player.finish();
        }
    }
}
