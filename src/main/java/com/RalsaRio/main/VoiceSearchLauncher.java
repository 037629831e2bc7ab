/*
 * Deferred action that, when run, starts the prepared speech-recognition intent from the selection
 * screen with request code 0.
 */
package com.RalsaRio.main;

import android.content.Intent;

import com.RalsaRio.popup.ActionCallback;

class VoiceSearchLauncher implements ActionCallback {
	
	final VoiceSearchClickListener2 parent;
	final Intent intent;
	
	VoiceSearchLauncher(VoiceSearchClickListener2 parent, Intent intent) {
		this.parent = parent;
		this.intent = intent;
	}
	
	@Override
	public void run() {
		parent.pmm.startActivityForResult(intent, 0);
	}
}
