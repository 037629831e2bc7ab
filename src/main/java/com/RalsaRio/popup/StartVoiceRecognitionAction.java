/*
 * Deferred step that starts the stored recognition intent from the owning listener's activity,
 * with request code 8888 identifying the returned result.
 */
package com.RalsaRio.popup;

import android.content.Intent;

class StartVoiceRecognitionAction implements ActionCallback
{
	final VoiceInputClickListener owner;
	final Intent intent;
	
	StartVoiceRecognitionAction(VoiceInputClickListener owner, Intent intent)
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
