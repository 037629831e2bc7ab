package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;

import com.RalsaRio.popup.ActionCallback;

/**
 * Starts the speech recognizer for the album name dialog once the keyguard is gone. The result
 * comes back to the dialog's activity under request code 3333, which hands it to the dialog.
 */
class VoiceRecognitionLauncher implements ActionCallback {
	final VoiceSearchClickListener owner;
	final Intent intent;

	VoiceRecognitionLauncher(VoiceSearchClickListener owner, Intent intent) {
		this.owner = owner;
		this.intent = intent;
	}

	@Override
	public void run() {
		((Activity) owner.owner.context).startActivityForResult(intent, 3333);
	}
}
