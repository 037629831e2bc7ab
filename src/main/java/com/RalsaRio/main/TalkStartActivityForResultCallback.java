/*
 * Action callback that, when run, starts the stored intent for a result from the owner's activity
 * with request code 8888.
 */
package com.RalsaRio.main;

import android.content.Intent;

import com.RalsaRio.popup.ActionCallback;

class TalkStartActivityForResultCallback implements ActionCallback {
	final TalkPopupOwner owner;
	final Intent intent;
	TalkStartActivityForResultCallback(TalkPopupOwner owner, Intent intent) {
		this.owner=owner;
		this.intent=intent;
	}
	
	@Override public void run() { owner.activity.startActivityForResult(intent, 8888); }
}
