/*
 * Maps audio focus changes onto the playback service. Permanent loss pauses and clears
 * pausedByFocusLoss. Transient loss, ducking included, pauses and sets that flag. A later gain
 * resumes only when the flag is set and nothing is playing.
 */
package com.RalsaRio.services;

import android.media.AudioManager;

import com.RalsaRio.util.AppLog;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

	final MediaPlaybackService service;

	AudioFocusListener(MediaPlaybackService service) {
        this.service = service;
    }
	
	@Override
	public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Only a transient-loss pause sets the flag, so a user pause or a permanent loss
                // is never undone by regaining focus.
                if (!service.isPlaying() && service.pausedByFocusLoss) {
                	service.pausedByFocusLoss = false;
                	service.resumePlayback();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (service.isPlaying()) {
                    service.pausedByFocusLoss = false;
                	service.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (service.isPlaying()) {
                	service.pausedByFocusLoss = true;
                	service.pause();
                }
                break;
            default:
                AppLog.logError("MediaPlaybackService", "Unknown audio focus change code");
        }
    }
}
