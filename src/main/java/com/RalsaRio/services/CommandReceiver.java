/*
 * Turns media-command broadcasts into playback service calls. Each command is recognised either by
 * the "command" string extra or by the matching broadcast action. Stop has only the extra form.
 */
package com.RalsaRio.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

    class CommandReceiver extends BroadcastReceiver {

		final MediaPlaybackService service;

		CommandReceiver(MediaPlaybackService service) {
	        this.service = service;
	    }	
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String cmd = intent.getStringExtra("command");
            if ("next".equals(cmd) || "com.android.music.musicservicecommand.next".equals(action)) {
            	service.next(true);
            } else if ("previous".equals(cmd)
                    || "com.android.music.musicservicecommand.previous".equals(action)) {
            	service.previous();
            } else if ("togglepause".equals(cmd)
                    || "com.android.music.musicservicecommand.togglepause".equals(action)) {
                // Toggle and pause clear pausedByFocusLoss after pausing, so a later focus gain
                // will not resume a pause the user asked for.
                if (service.isPlaying()) {
                	service.pause();
                    service.pausedByFocusLoss = false;
                } else {
                	service.play();
                }
            } else if ("pause".equals(cmd) || "com.android.music.musicservicecommand.pause".equals(action)) {
            	service.pause();
                service.pausedByFocusLoss = false;
            } else if ("stop".equals(cmd)) {
            	// Stop is done as a pause plus a seek to the start; the track stays loaded, so a
            	// later play starts from zero.
            	service.pause();
                service.pausedByFocusLoss = false;
                service.seekTo(0);
            }
        }
    }
