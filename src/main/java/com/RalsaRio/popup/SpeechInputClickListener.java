/*
 * Starts free-form speech recognition on click. It first checks that some installed activity can
 * handle the recognition intent. It then marks voice input as pending and launches recognition
 * once the keyguard allows.
 */
package com.RalsaRio.popup;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Toast;

import com.RalsaRio.main.R;

 class SpeechInputClickListener implements View.OnClickListener 
 {

	final TalkPopupActivity activity;
	
	SpeechInputClickListener(TalkPopupActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		final Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		boolean available;

		// An empty result list means no recognizer is installed.
		available = activity.getPackageManager().queryIntentActivities(i, 0).size() > 0;

		if(available)
		{
			activity.voiceInputPending = true;
			KeyguardHelper.runAfterKeyguardExit(new StartSpeechRecognitionAction(this, i));
		}
		else 
		{
			// Without a recognizer it shows an error toast and disables the clicked view, so the
			// user cannot retry.
			Toast.makeText(activity, 
				R.string.error_no_voice_recognition, 
				Toast.LENGTH_LONG).show();
			v.setEnabled(false);
		}
	}
}
