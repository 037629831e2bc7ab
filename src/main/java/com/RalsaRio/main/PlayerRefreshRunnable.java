/*
 * Runnable that calls player.hideControls() each time it runs.
 */
package com.RalsaRio.main;

class PlayerRefreshRunnable implements Runnable {
    final SingerPhotoPlayer player;

    PlayerRefreshRunnable(SingerPhotoPlayer player) {
        this.player = player;
    }

    public void run() {
        player.hideControls();
    }
}
