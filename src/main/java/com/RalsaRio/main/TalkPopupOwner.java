package com.RalsaRio.main;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Toast;

import com.RalsaRio.popup.KeyguardHelper;

/**
 * Speech input of the talk: starts the speech recognizer once the keyguard is gone; the heard
 * text returns to Talk with request code 8888.
 */
class TalkPopupOwner implements View.OnClickListener {
	final Talk activity;

	TalkPopupOwner(Talk activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		if (activity.getPackageManager().queryIntentActivities(i, 0).size() > 0) {
			KeyguardHelper.runAfterKeyguardExit(new TalkStartActivityForResultCallback(this, i));
		} else {
			Toast.makeText(activity, R.string.error_no_voice_recognition, Toast.LENGTH_LONG).show();
			v.setEnabled(false);
		}
	}
}
