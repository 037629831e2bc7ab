/*
 * Starts free-form speech recognition on click, the same as SpeechInputClickListener, but it
 * defers the launch through StartVoiceRecognitionAction until the keyguard allows it.
 */
package com.RalsaRio.popup;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Toast;

import com.RalsaRio.main.R;

 class VoiceInputClickListener implements View.OnClickListener 
 {

	final TalkPopupActivity activity;
	
	VoiceInputClickListener(TalkPopupActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		final Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		boolean available;

		// Recognition counts as available only when at least one installed activity handles the
		// intent.
		available = activity.getPackageManager().queryIntentActivities(i, 0).size() > 0;

		if(available)
		{
			// The pending flag is set before the launch, which may wait for the keyguard exit.
			activity.voiceInputPending = true;
			KeyguardHelper.runAfterKeyguardExit(new StartVoiceRecognitionAction(this, i));
		}
		else 
		{
			// With no recognizer, an error toast appears and the clicked view is disabled so it
			// cannot be pressed again.
			Toast.makeText(activity, 
				R.string.error_no_voice_recognition, 
				Toast.LENGTH_LONG).show();
			v.setEnabled(false);
		}
	}
}
