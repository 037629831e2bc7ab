/*
 * Starts voice input for search after checking that some installed app can handle speech
 * recognition.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Toast;

import com.RalsaRio.main.R;
import com.RalsaRio.popup.KeyguardHelper;

import java.util.List;

class VoiceSearchClickListener implements View.OnClickListener {
    final MBlogNew activity;

    VoiceSearchClickListener(MBlogNew activity){
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        PackageManager pm = activity.getPackageManager();
        List activities = pm.queryIntentActivities(i, 0);
        // With a recognizer present, the launch is handed to KeyguardHelper to run after keyguard
        // exit, wrapped in VoiceIntentStarter.
        if (activities.size() > 0) {
            KeyguardHelper.runAfterKeyguardExit(new VoiceIntentStarter(this, i));
        } else {
            Toast.makeText(activity.context, R.string.error_no_voice_recognition, Toast.LENGTH_LONG).show();
            // With none, a toast explains and the button is disabled so it can't be tapped again.
            v.setEnabled(false);
        }

    }

}
