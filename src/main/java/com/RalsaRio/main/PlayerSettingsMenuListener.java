/*
 * Menu item listener that opens the GallerySettings activity from the player through an explicit
 * Intent.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.view.MenuItem;

import com.RalsaRio.util.GallerySettings;

class PlayerSettingsMenuListener implements MenuItem.OnMenuItemClickListener {
    final SingerPhotoPlayer player;

    PlayerSettingsMenuListener(SingerPhotoPlayer player) {
        this.player = player;
    }

    public boolean onMenuItemClick(MenuItem item) {
        Intent gallerySettings = new Intent();
        gallerySettings.setClass(player, GallerySettings.class);
        player.startActivity(gallerySettings);
        // Returning true marks the menu click as handled.
        return true;
    }
}
