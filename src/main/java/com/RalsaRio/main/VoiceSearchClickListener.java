/*
 * Starts free-form speech recognition for the album name dialog. A click builds a recognizer
 * intent and asks the PackageManager whether any activity can handle it. If one can, the launch
 * goes through KeyguardHelper.runAfterKeyguardExit with a VoiceRecognitionLauncher. Otherwise a
 * toast explains the problem and the button is disabled.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Toast;

import com.RalsaRio.popup.KeyguardHelper;

import java.util.List;

class VoiceSearchClickListener implements View.OnClickListener {
   
    VoiceSearchClickListener(AlbumNameDialog dialog) {
        this.owner = dialog;
    }
    
    final AlbumNameDialog owner;
    
    @Override
    public void onClick(View v) {
       Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
       intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
       PackageManager pm = owner.context.getPackageManager();
       // With flags 0, any matching activity counts as support.
       List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
       if (activities.size() > 0) {
           KeyguardHelper.runAfterKeyguardExit(new VoiceRecognitionLauncher(this, intent));
       } else {
           // disable the voice button
           Toast.makeText(owner.context, R.string.error_no_voice_recognition,
                   Toast.LENGTH_LONG).show();
           // The button stays disabled after this, so later taps cannot repeat the check.
           v.setEnabled(false);
       }
    }
}
