/*
 * Menu item listener that sets the player's mode to 2 before calling showImageAt(1), then reports
 * the click as handled.
 */
package com.RalsaRio.main;

import android.view.MenuItem;

class PlayerShareMenuListener implements MenuItem.OnMenuItemClickListener {
    final SingerPhotoPlayer player;

    PlayerShareMenuListener(SingerPhotoPlayer player) {
        this.player = player;
    }

    public boolean onMenuItemClick(MenuItem item) {
        player.setMode(2);
        player.showImageAt(1);
        return true;
    }
}
