package com.RalsaRio.soundrecorder;

/**
 * Updates the recorder's elapsed time twice a second.
 */
class RecordingTimer implements Runnable {
	final SoundRecorder recorder;

	RecordingTimer(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	public void run() {
		recorder.showElapsed();
	}
}
