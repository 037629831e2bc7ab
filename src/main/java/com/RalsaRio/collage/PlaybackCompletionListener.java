/*
 * When playback ends, releases the player it was built with and ignores any release error. It then
 * clears the activity's shakePlaying flag.
 */
package com.RalsaRio.collage;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final GridActivity activity;
	final MediaPlayer player;
	PlaybackCompletionListener(GridActivity inActivity, MediaPlayer mp){
		activity = inActivity;
		player = mp;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		try{
			player.release();
		}catch (Exception e){
			
		}
		activity.shakePlaying = false;
	}

}
