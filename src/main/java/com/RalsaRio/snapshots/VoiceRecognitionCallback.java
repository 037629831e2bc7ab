/*
 * Starts the stored speech recognition intent from the poster for a result, which comes back to
 * the poster's onActivityResult with request code 8888.
 */
package com.RalsaRio.snapshots;

import android.content.Intent;

import com.RalsaRio.popup.ActionCallback;

class VoiceRecognitionCallback
  implements ActionCallback
{
  final Intent intent;
  final VoiceInputClickListener voiceInput;

  VoiceRecognitionCallback(VoiceInputClickListener voiceInput, Intent intent)
  {
    this.voiceInput = voiceInput;
    this.intent = intent;
  }

  @Override
  public void run()
  {
    this.voiceInput.poster.startActivityForResult(this.intent, 8888);
  }
}
