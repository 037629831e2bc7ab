/*
 * Popup option that dismisses the popup and starts a sound recorder for CommentPoster, expecting
 * the recording back under request code 7.
 */
package com.RalsaRio.snapshots;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.soundrecorder.SoundRecorder;

class RecordSoundClickListener implements View.OnClickListener {

	final CommentPoster poster;
	final ChatOptionsPopup quickAction;
	
	RecordSoundClickListener(CommentPoster poster, ChatOptionsPopup quickAction) {
		this.poster = poster;
		this.quickAction = quickAction;
	}

	@Override
	public void onClick(View v) {
		this.quickAction.dismiss();
        // The app's own SoundRecorder activity is tried first. If starting it throws, the platform
        // RECORD_SOUND_ACTION intent is used instead with the same code 7, so both paths reach the
        // same result branch.
        try {
        	 Intent intent = new Intent(poster, SoundRecorder.class);
             intent.setType("audio/wave");
             poster.startActivityForResult(intent, 7);
        } catch (Exception e) {
            Intent intent  = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            poster.startActivityForResult(intent, 7);
        }
	}

}
