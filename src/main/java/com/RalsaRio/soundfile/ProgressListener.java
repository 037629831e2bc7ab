package com.RalsaRio.soundfile;

/**
 * Told how far the reading of a sound file has got; returning false stops the reading.
 */
public interface ProgressListener {
	/** fractionComplete runs from 0 to 1. */
	public boolean onProgress(double fractionComplete);
}
