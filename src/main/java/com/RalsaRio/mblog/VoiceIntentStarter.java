/*
 * Deferred action that launches the prepared speech-recognition intent from the listener's
 * activity. The result returns under request code 8888.
 */
package com.RalsaRio.mblog;

import android.content.Intent;

import com.RalsaRio.popup.ActionCallback;

class VoiceIntentStarter implements ActionCallback {
    final VoiceSearchClickListener owner;
    final Intent intent;
    VoiceIntentStarter(VoiceSearchClickListener owner, Intent intent){
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public void run(){
        owner.activity.startActivityForResult(intent, 8888);
    }
}
