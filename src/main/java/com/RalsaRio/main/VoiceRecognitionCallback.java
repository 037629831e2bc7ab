/*
 * Deferred action that launches the speech recognition intent from the UploadActivity with request
 * code 8888, the same code UploadDialogVoiceCallback uses.
 */
package com.RalsaRio.main;

import android.content.Intent;

import com.RalsaRio.popup.ActionCallback;

class VoiceRecognitionCallback implements ActionCallback {
	final UploadVoiceClickListener voiceClickListener;
	final Intent intent;
	VoiceRecognitionCallback(UploadVoiceClickListener l, Intent i) {
		voiceClickListener = l;
		intent = i;
	}
	
	@Override
	public void run() {
		voiceClickListener.activity.startActivityForResult(intent,
				8888);
	}
}
