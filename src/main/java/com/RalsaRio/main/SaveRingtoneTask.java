/*
 * Writes the selected segment to a new file in the background, then on the UI thread reports the
 * result and, on success, starts RegisterRingtoneThread to add it to the media store. The title
 * kept here is read later by that thread.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;

class SaveRingtoneTask extends AsyncTask {

	SaveRingtoneTask(RingtoneMakerActivity activity) {
		super();
		this.activity = activity;
	}

	// params[0] is the output path, params[1] the title
	protected String saveRingtone(String... params) {
		String saveOutputPath = null;
		if (activity.waveform == null || !activity.waveform.isLoaded()) {
			return null;
		}
		String outPath = params[0];
		title = params[1];
		double startTime = activity.waveform.pixelsToSeconds(activity.startPos);
		double endTime = activity.waveform.pixelsToSeconds(activity.endPos);
		// Positions go from pixels to seconds and back, and saveSegment receives the start and a
		// length, not the end: start 100 and end 400 give 300.
		int startFrame = activity.waveform.timeToPixel(startTime);
		int endFrame = activity.waveform.timeToPixel(endTime);
		int duration = endFrame - startFrame;
		try {
			// audioFile now points at the saved output, so later code reading it sees the new
			// file.
			activity.audioFile = new File(outPath);
			activity.soundFile.saveSegment(activity.audioFile, startFrame, duration);
			saveOutputPath = outPath;
		} catch (Exception error) {
			activity.progressDialog.dismiss();
			return null;
		}

		return saveOutputPath;
	}

	protected void onSaveResult(String result) {
		if (activity.progressDialog != null) {
			try {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			} catch (Exception ex) {
			}
		}

		if (result == null) {
			Toast.makeText(activity,
					"This ringtone can not be saved.", Toast.LENGTH_LONG)
					.show();
			return;
		}

		Toast.makeText(activity,
				"Your Ringtone has been saved", Toast.LENGTH_LONG)
				.show();
		RegisterRingtoneThread registerThread = new RegisterRingtoneThread(this,
				result);
		registerThread.start();
	}

	final RingtoneMakerActivity activity;

	@Override
	protected Object doInBackground(Object[] objects) {
		return saveRingtone((String[]) objects);
	}

	@Override
	protected void onPostExecute(Object o) {
		onSaveResult((String) o);
	}

	String title;

}
