/*
 * Tells the service through notifyChange, with the async-open-complete action, when a MediaPlayer
 * opened by MultiPlayer.openAsync is ready to start.
 */
package com.RalsaRio.services;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final MultiPlayer multiPlayer;

    PreparedListener(MultiPlayer multiPlayer) {
        this.multiPlayer = multiPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        multiPlayer.service.notifyChange("com.android.music.asyncopencomplete");
    }
}
