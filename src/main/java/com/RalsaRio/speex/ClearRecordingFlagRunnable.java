/*
 * Clears the owner's isRecording flag, ending recordAudio's capture loop on its next pass.
 */
package com.RalsaRio.speex;

class ClearRecordingFlagRunnable implements Runnable {
    final FFMSpeexUtil owner;

    ClearRecordingFlagRunnable(FFMSpeexUtil speexutil) {
        owner = speexutil;
    }

    public void run() {
        owner.isRecording = false;
    }
}
