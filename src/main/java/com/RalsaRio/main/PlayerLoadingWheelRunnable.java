/*
 * Runnable that starts the player's fetchWheel animation. The wheel's drawable must be an
 * AnimationDrawable.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;

class PlayerLoadingWheelRunnable implements Runnable{
    final StreamPhotoPlayer player;

    PlayerLoadingWheelRunnable(StreamPhotoPlayer param) {
        this.player = param;
    }

    public void run() {
        AnimationDrawable loadingWheel2 = (AnimationDrawable)player.fetchWheel.getDrawable();
        loadingWheel2.start();
    }



};
