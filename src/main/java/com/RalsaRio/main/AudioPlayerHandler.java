/*
 * Runs two jobs for an AudioPlayer on this handler's looper thread: message 1 hides the controls,
 * and message 2 updates progress and posts itself again while playback runs with the controls
 * shown and no seek or resume pending.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class AudioPlayerHandler extends Handler {

    final AudioPlayer owner;

    AudioPlayerHandler(AudioPlayer _owner) {
        this.owner = _owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                owner.hideControls();
                break;
            case 2:
                try {
                    // When any check fails, or the catch below fires, nothing is reposted, so the
                    // progress loop stops until a new message 2 is sent.
                    if (!owner.resumePending && !owner.userSeeking && owner.controlsVisible && owner.mediaPlayer.isPlaying()) {
                        int timeRemaining = owner.updateProgress();
                        // The delay lines the next tick up with the next multiple of 1000: if
                        // updateProgress returns 3400, 3400 % 1000 = 400 and the next update comes
                        // 600 ms later.
                        this.sendMessageDelayed(obtainMessage(2), 1000 - (timeRemaining % 1000));
                    }
                    break;
                } catch (Exception x) {

                }
                break;
        }
    }
}
