package com.RalsaRio.main;

/**
 * Runnable that shows the next picture (showImageAt(1)) when run.
 */
class PlayerDelayedRunnable implements Runnable {
    final SingerPhotoPlayer player;

    PlayerDelayedRunnable(SingerPhotoPlayer player) {
        this.player = player;
    }

    public void run() {
        player.showImageAt(1);
    }
}
