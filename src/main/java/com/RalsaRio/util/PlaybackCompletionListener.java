/*
 * When a MediaPlayer finishes, logs the callback and records the current wall-clock time in
 * PlaybackClock.lastCompletionTime.
 */
package com.RalsaRio.util;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
	public synchronized void onCompletion(MediaPlayer player) {
        AppLog.logInfo("Ringdroid", "Got callback");
        PlaybackClock.lastCompletionTime = System.currentTimeMillis();
    }
}
