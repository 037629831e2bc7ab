/*
 * Registers the saved clip with the media store on a background thread. It measures the selection
 * length from the waveform positions, fills metadata including the title SaveRingtoneTask stored,
 * inserts into external audio media, and on success posts RegisterDoneRunnable with the duration.
 * A failed insert or any exception posts nothing.
 */
package com.RalsaRio.main;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

class RegisterRingtoneThread extends Thread {
	RegisterRingtoneThread(SaveRingtoneTask savetask, String s) {
		super();
		parent = savetask;
		path = s;
	}

	@Override
	public void run() {
		try {
			parent.activity.ringtoneFile = new File(path);
			if (null == parent.activity.ringtoneFile) {
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			double endTime = parent.activity.waveform
					.pixelsToSeconds(parent.activity.endPos);
			double startTime = parent.activity.waveform
					.pixelsToSeconds(parent.activity.startPos);
			// Milliseconds keep the fraction: 12.7 s becomes 12700 ms.
			final long durationMillis = (long) ((endTime - startTime) * 1000L);

			String mimeType = MediaUploadHelper.getMimeType(path);
			long fileSize = parent.activity.ringtoneFile.length();
			String artistName = null;
			String albumName = null;
			// A missing artist becomes Unknown; a missing album falls back to the artist_name
			// string resource.
			if (parent.activity.artistName != null) {
				artistName = parent.activity.artistName;
			} else {
				artistName = "Unknown";
			}

			if (parent.activity.albumName != null) {
				albumName = parent.activity.albumName;
			} else {
				albumName = parent.activity.getResources().getText(R.string.artist_name)
						+ "";
			}
			// Capacity 11 matches the eleven keys put below.
			parent.activity.contentValues = new ContentValues(11);
			if (null == parent.activity.contentValues) {
				return;
			}

			parent.activity.contentValues.put("_data", path);
			parent.activity.contentValues.put("title", parent.title);
			parent.activity.contentValues.put("_size", fileSize);
			parent.activity.contentValues.put("mime_type", mimeType);
			parent.activity.contentValues.put("duration", durationMillis);
			parent.activity.contentValues.put("artist", artistName);
			parent.activity.contentValues.put("album", albumName);
			// ringtoneType, set by StatusHandler from arg1, selects the flag: 3, 2, 1 and 0 mean
			// ringtone, notification, alarm and music; exactly one flag is true only for types 0
			// to 3, and any other value leaves all four false.
			parent.activity.contentValues.put("is_ringtone",
					(parent.activity.ringtoneType == 3));
			parent.activity.contentValues.put("is_notification",
					(parent.activity.ringtoneType == 2));
			parent.activity.contentValues.put("is_alarm",
					(parent.activity.ringtoneType == 1));
			parent.activity.contentValues.put("is_music",
					(parent.activity.ringtoneType == 0));
			Uri newUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			parent.activity.savedUri = parent.activity.getContentResolver().insert(
					newUri, parent.activity.contentValues);
			// savedUri stays null when the insert fails, and then nothing is posted.
			if (null != parent.activity.savedUri) {
				Runnable runnable = new RegisterDoneRunnable(this, durationMillis);
				parent.activity.handler.post(runnable);
				return;
			}
		} catch (Exception e) {
		}

	}

	final SaveRingtoneTask parent;
	final String path;
}
