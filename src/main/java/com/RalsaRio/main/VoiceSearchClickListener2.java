/*
 * Starts free-form speech recognition for the selection screen when a recognizer is installed, and
 * otherwise reports the error.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Toast;

import com.RalsaRio.popup.ActionCallback;
import com.RalsaRio.popup.KeyguardHelper;

import java.util.List;

class VoiceSearchClickListener2 implements View.OnClickListener {
	
	final FriendListPMM pmm;
	
	VoiceSearchClickListener2(FriendListPMM pmm) {
		this.pmm = pmm;
	}
	
	public void onClick(View v) {
		Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        	voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        	// The installed activities are queried first, because starting an intent that nothing
        	// handles would throw.
        	List<ResolveInfo> list = pmm.getPackageManager().queryIntentActivities(voiceIntent, 0);
        	if (list.size() > 0) {
            		// Launching waits until the keyguard is dismissed, through the
            		// VoiceSearchLauncher callback.
            		ActionCallback action = new VoiceSearchLauncher(this, voiceIntent);
            		KeyguardHelper.runAfterKeyguardExit(action);
        	} else {
            		Toast.makeText(pmm, R.string.error_no_voice_recognition, Toast.LENGTH_LONG).show();
            		// Without a recognizer the button is disabled, so the error is not shown
            		// again.
            		v.setEnabled(false);
        	}
	}
}
