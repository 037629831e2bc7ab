package com.RalsaRio.util;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Tells whether this phone's MediaPlayer seeks accurately. The answer is measured once (a short
 * silent sound is played from a seek point and its end is timed) and kept in the preferences.
 */
public class PlaybackClock {
	/** Set by PlaybackCompletionListener when the test sound has played to its end. */
	static volatile long lastCompletionTime;

	private static final String PREF_KEY = "seek_test_result";
	private static final String PREF_BUILD = "seek_test_build";
	private static final int SOUND_MS = 3000;
	private static final int SEEK_MS = 2000;

	/** The stored answer for this build, or a new measurement, which is then stored. */
	public static boolean fromPreferences(SharedPreferences prefs) {
		if (Build.FINGERPRINT != null && Build.FINGERPRINT.equals(prefs.getString(PREF_BUILD, null))) {
			return prefs.getBoolean(PREF_KEY, false);
		}
		boolean result = measure();
		prefs.edit().putString(PREF_BUILD, Build.FINGERPRINT).putBoolean(PREF_KEY, result).commit();
		return result;
	}

	/**
	 * Plays the last second of a three-second silent WAV after seeking to 2 s; seeking is accurate
	 * when the sound ends about one second later.
	 */
	private static boolean measure() {
		MediaPlayer player = null;
		File file = null;
		try {
			file = File.createTempFile("seektest", ".wav");
			writeSilence(file, 8000, SOUND_MS);
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(file.getAbsolutePath());
			player.setOnCompletionListener(new PlaybackCompletionListener());
			player.prepare();
			player.seekTo(SEEK_MS);
			lastCompletionTime = 0;
			long start = System.currentTimeMillis();
			player.start();
			while (lastCompletionTime == 0 && System.currentTimeMillis() - start < 2 * SOUND_MS) {
				Thread.sleep(20);
			}
			if (lastCompletionTime == 0) {
				return false;
			}
			long played = lastCompletionTime - start;
			return Math.abs(played - (SOUND_MS - SEEK_MS)) < 300;
		} catch (Exception e) {
			AppLog.logError("PlaybackClock", "Seek test failed: " + e);
			return false;
		} finally {
			if (player != null) {
				player.release();
			}
			if (file != null) {
				file.delete();
			}
		}
	}

	/** Writes millis of 8-bit mono silence at the given rate as a WAV file. */
	private static void writeSilence(File file, int rate, int millis) throws java.io.IOException {
		int length = rate * millis / 1000;
		byte[] b = new byte[44 + length];
		String[] tags = { "RIFF", "WAVE", "fmt ", "data" };
		int[] tagPos = { 0, 8, 12, 36 };
		for (int t = 0; t < tags.length; t++) {
			for (int i = 0; i < 4; i++) {
				b[tagPos[t] + i] = (byte) tags[t].charAt(i);
			}
		}
		int[] fields = { 4, 36 + length, 16, 16, 20, 1 | (1 << 16), 24, rate, 28, rate, 32, 1 | (8 << 16), 40, length };
		for (int f = 0; f < fields.length; f += 2) {
			for (int i = 0; i < 4; i++) {
				b[fields[f] + i] = (byte) (fields[f + 1] >> (8 * i));
			}
		}
		for (int i = 44; i < b.length; i++) {
			b[i] = (byte) 128;
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(b);
		} finally {
			out.close();
		}
	}
}
