/*
 * Off the UI thread, loads the seek-test result from the activity's private preferences, then
 * creates and synchronously prepares a MediaPlayer for audioFile. Only a prepared player is stored
 * in the activity; on IOException it is released and a ReadErrorRunnable is posted instead.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.RalsaRio.util.PlaybackClock;

import java.io.IOException;

class SeekTestThread extends Thread {
	SeekTestThread(RingtoneMakerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.seekTest = PlaybackClock.fromPreferences(activity
				.getPreferences(Context.MODE_PRIVATE));
		System.out.println("Seek test done, creating media player.");
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(activity.audioFile.getAbsolutePath());
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.prepare();
			activity.player = player;
		} catch (IOException e) {
			player.release();
			Runnable runnable = new ReadErrorRunnable(this, e);
			activity.handler.post(runnable);
			return;
		}
	}

	final RingtoneMakerActivity activity;
}
