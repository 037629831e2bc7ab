package com.RalsaRio.soundrecorder;

import android.view.View;

import com.RalsaRio.main.R;

/**
 * The recorder's Record, Stop and Cancel buttons.
 */
class RecorderClickListener implements View.OnClickListener {
	final SoundRecorder recorder;

	RecorderClickListener(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.recorder_record) {
			recorder.startRecording();
		} else if (id == R.id.recorder_stop) {
			recorder.stopRecording();
		} else {
			recorder.cancelRecording();
		}
	}
}
