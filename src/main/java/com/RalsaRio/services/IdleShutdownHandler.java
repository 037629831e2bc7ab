/*
 * Stops the service on an idle message, but only when nothing is playing, no focus-loss resume is
 * pending, the service is not in use and no track-ended message is queued.
 */
package com.RalsaRio.services;

import android.os.Handler;
import android.os.Message;

class IdleShutdownHandler extends Handler {
		final MediaPlaybackService service;
		IdleShutdownHandler(MediaPlaybackService service) {
            this.service = service;
        }

		@Override
		public void handleMessage(Message msg) {
            if (!service.isPlaying() && !service.pausedByFocusLoss
                    && !service.serviceInUse && !service.mediaplayerHandler.hasMessages(1)) {
            	service.saveState(true);
            	service.stopSelf(service.serviceStartId);
            }
        }
	}
