package com.RalsaRio.main;

/**
 * Runnable that calls sendSinger(1) on the player when run.
 */
class PlayerDelayedRunnable implements Runnable {
    final SingerPhotoPlayer player;

    PlayerDelayedRunnable(SingerPhotoPlayer player) {
        this.player = player;
    }

    public void run() {
        player.sendSinger(1);
    }
}
