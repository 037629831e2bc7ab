/*
 * Loads the chosen audio file off the UI thread through AudioInfo.load, feeding progress to the
 * given listener, and posts one outcome to the activity's handler: an extension message, a load
 * error, or onSoundLoaded. The progress dialog is dismissed on every path before anything is
 * posted. If the user cancelled, the activity is finished instead of posting onSoundLoaded.
 */
package com.RalsaRio.main;

import com.RalsaRio.audio.AudioInfo;
import com.RalsaRio.soundfile.ProgressListener;

class LoadSoundFileThread extends Thread {
	LoadSoundFileThread(RingtoneMakerActivity activity,
			ProgressListener progressListener) {
		super();
		this.activity = activity;
		this.progressListener = progressListener;
	}

	@Override
	public void run() {
		try {
			activity.soundFile = AudioInfo.load(
					activity.audioFile.getAbsolutePath(), progressListener);
			if (activity.soundFile == null) {
				activity.progressDialog.dismiss();
				// The extension is the last dot-separated piece: Song.XYZ gives xyz, while track
				// or track. splits to a single piece and gives no_extension_error.
				String[] seq = activity.audioFile.getName().toLowerCase()
						.split("\\.");
				String s = seq.length < 2 ? activity.getResources().getString(
						R.string.no_extension_error)
						: (activity.getResources().getString(
								R.string.bad_extension_error) + " " + seq[seq.length - 1]);
				Runnable runnable = new UnsupportedExtensionRunnable(this, s);
				activity.handler.post(runnable);
				return;
			}
		} catch (Exception e) {
			activity.progressDialog.dismiss();
			e.printStackTrace();
			Runnable runnable = new LoadErrorRunnable(this, e);
			activity.handler.post(runnable);
			return;
		}
		activity.progressDialog.dismiss();
		if (activity.keepGoing) {
			Runnable runnable = new FinishLoadRunnable(this);
			activity.handler.post(runnable);
		} else {
			activity.finish();
		}
	}

	final RingtoneMakerActivity activity;
	final ProgressListener progressListener;
}
