/*
 * Starts the player's fetch wheel animation; the cast fails unless fetchWheel's drawable is an
 * AnimationDrawable.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;

class PlayerAnimRunnable implements Runnable {
    final SnapshotPhotoPlayer player;
    PlayerAnimRunnable(SnapshotPhotoPlayer outer) {
        player = outer;
    }
    public void run() {
        AnimationDrawable frame = (AnimationDrawable) player.fetchWheel.getDrawable();
        frame.start();
    }
}
