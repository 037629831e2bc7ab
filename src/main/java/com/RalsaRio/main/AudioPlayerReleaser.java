package com.RalsaRio.main;

class AudioPlayerReleaser implements Runnable {
	final AudioPlayer player;

	AudioPlayerReleaser(AudioPlayer player) {
		this.player = player;
	}

	/**
	 * Stops playback if it is running, then releases. If stopping or the isPlaying check throws,
	 * release is attempted again in the catch.
	 */
	public void run() {
		try {
			if (player.mediaPlayer != null) {
				if (player.mediaPlayer.isPlaying()) {
					player.mediaPlayer.stop();
				}
				player.mediaPlayer.release();
			}
		}
		catch (Exception e) {
			player.mediaPlayer.release();
		}
	}
}
