/*
 * Deferred step that launches the stored recognition intent from the owning listener's activity,
 * using request code 8888 so the result can be matched.
 */
package com.RalsaRio.popup;

import android.content.Intent;

class StartSpeechRecognitionAction implements ActionCallback
{
	final SpeechInputClickListener owner;
	final Intent intent;
	
	StartSpeechRecognitionAction(SpeechInputClickListener owner, Intent intent)
	{
		this.owner = owner;
		this.intent = intent;
	}
	
	@Override
	public void run()
	{
		owner.activity.startActivityForResult(intent, 8888);
	}
}
