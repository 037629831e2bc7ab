package com.RalsaRio.services;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
		final MultiPlayer multiPlayer;

		CompletionListener(MultiPlayer multiPlayer) {
            this.multiPlayer = multiPlayer;
        }
		
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Hold a temporary wake lock until the track-ended message has been
            // handled; the following message releases it.
            multiPlayer.service.wakeLock.acquire(30000);
            multiPlayer.handler.sendEmptyMessage(1);
            multiPlayer.handler.sendEmptyMessage(2);
        }
    }
