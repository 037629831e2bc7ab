/*
 * Runs the playback service's timed and callback-driven work on one handler, keyed by message
 * number. Message 4 fades the volume in, 1 handles a finished track, 2 releases the completion
 * wake lock and 3 recovers after the media server dies.
 */
package com.RalsaRio.services;

import android.os.Handler;
import android.os.Message;

class PlaybackHandler extends Handler {
    
    final MediaPlaybackService service;

    /**
     * Holds the current fade volume between messages, so each step of message 4 builds on the
     * previous one.
     */
    float mFadeVolume = 1.0f;
    
    PlaybackHandler(MediaPlaybackService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        
        switch (msg.what) {
            // fade in
            case 4:
                // The first fade message starts playback silently. Later ones raise the volume by
                // 0.01 every 10 ms, so a full fade takes about 100 steps, roughly one second.
                if (!service.isPlaying()) {
                    mFadeVolume = 0.0f;
                    service.player.setVolume(mFadeVolume);
                    service.play();
                    service.mediaplayerHandler.sendEmptyMessageDelayed(4, 10);
                    break;
                }
                mFadeVolume += 0.01f;
                if (mFadeVolume < 1.0f) {
                    service.mediaplayerHandler.sendEmptyMessageDelayed(4, 10);
                } else {
                	// Float steps of 0.01 need not land exactly on 1.0, so the last step clamps
                	// the volume to 1.0.
                	mFadeVolume = 1.0f;
                }

                service.player.setVolume(mFadeVolume);
                break;
                
            // track ended
            case 1:
                if (service.repeatMode == 1) {
                    service.seekTo(0);
                    service.play();
                } else if (!service.oneShot) {
                    service.next(false);
                } else {
                    service.notifyChange("com.android.music.playbackcomplete");
                    service.supposedToBePlaying = false;
                }
                break;
                
            // release the temporary wake lock
            case 2:
                service.wakeLock.release();
                break;
                
            // media server died
            case 3:
                if (service.supposedToBePlaying) {
                    // Play next when playback is in service.
                	service.next(true);
                } else {
                    service.openCurrent();
                }
                break;
                
            default:
                break;
        }
    }
    
}
