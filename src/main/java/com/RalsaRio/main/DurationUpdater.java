/*
 * Runnable that writes a duration into the media store entry at activity.ringtoneUri, using a
 * single-column update.
 */
package com.RalsaRio.main;

import android.content.ContentValues;
import android.provider.MediaStore;

class DurationUpdater implements Runnable {
	final RingtoneMakerActivity activity;
	final long duration;

	DurationUpdater(RingtoneMakerActivity activity, long duration) {
		this.activity = activity;
		this.duration = duration;
	}

	@Override
	public void run() {
	    ContentValues values = new ContentValues(1);
	    values.put(MediaStore.Audio.Media.DURATION, duration);
	    // A null selection and null arguments mean the update targets only what the URI itself
	    // addresses.
	    activity.getContentResolver().update(activity.ringtoneUri, values, null, null);
	}
}
