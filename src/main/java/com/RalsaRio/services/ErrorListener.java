/*
 * Handles MediaPlayer errors for MultiPlayer. A dead media server gets a fresh player and a
 * delayed recovery message; any other error is only logged.
 */
package com.RalsaRio.services;

import android.media.MediaPlayer;
import android.os.PowerManager;

import com.RalsaRio.util.AppLog;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final MultiPlayer multiPlayer;

    ErrorListener(MultiPlayer multiPlayer) {
        this.multiPlayer = multiPlayer;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                multiPlayer.isInitialized = false;
                multiPlayer.player.release();
                // The new player gets its completion and error listeners again only on the next
                // open call.
                multiPlayer.player = new MediaPlayer();
                multiPlayer.player.setWakeMode(multiPlayer.service,
                        PowerManager.PARTIAL_WAKE_LOCK);
                multiPlayer.handler.sendMessageDelayed(multiPlayer.handler
                        .obtainMessage(3), 2000);
                // Returning true marks the error handled; the false return below lets MediaPlayer
                // go on to call the completion listener.
                return true;
            default:
                AppLog.logDebug("MultiPlayer", "Error: " + what + "," + extra);
                break;
        }
        return false;
    }
}
