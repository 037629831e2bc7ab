/*
 * Deferred action that starts the speech-recognition intent from the dialog's context, cast to an
 * Activity, with request code 8888 so the recognized text returns to that activity.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;

import com.RalsaRio.popup.ActionCallback;

class UploadDialogVoiceCallback implements ActionCallback {
	final UploadDialogVoiceClickListener voiceClickListener;
	final Intent intent;

	UploadDialogVoiceCallback(UploadDialogVoiceClickListener l, Intent i) {
		voiceClickListener = l;
		intent = i;
	}

	@Override
	public void run() {
		((Activity) voiceClickListener.dialog.context).startActivityForResult(
				intent, 8888);
	}
}
