/*
 * Starts free-form speech recognition for the poster once the keyguard is out of the way, but only
 * when some activity can handle the request. Otherwise it reports that voice input is unavailable.
 */
package com.RalsaRio.snapshots;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Toast;

import com.RalsaRio.main.R;
import com.RalsaRio.popup.KeyguardHelper;

import java.util.List;

class VoiceInputClickListener
  implements View.OnClickListener
{
  final CommentPoster poster;

  VoiceInputClickListener(CommentPoster poster)
  {
    this.poster = poster;
  }

  @Override
  public void onClick(View view)
  {
    Intent voiceRecognition = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    voiceRecognition.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
    // Checks for a matching activity first, since starting an intent that nothing resolves would
    // throw.
    List<ResolveInfo> activities = poster.getPackageManager().queryIntentActivities(voiceRecognition, 0);

    if (activities.size() > 0)
    {
      KeyguardHelper.runAfterKeyguardExit(new VoiceRecognitionCallback(this, voiceRecognition));
    } 
    else 
    {
      Toast.makeText(poster.context, R.string.error_no_voice_recognition, Toast.LENGTH_LONG).show();
      // Disables the tapped button so later taps cannot repeat the error toast.
      view.setEnabled(false);
    }
    return;
  }
}
