/*
 * Click handler that launches a recorder for a result with request code 1: it tries the in-app
 * SoundRecorder first, then the system record-sound action, and shows a long toast if both
 * launches throw.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.RalsaRio.soundrecorder.SoundRecorder;

class RecordSoundClickListener implements View.OnClickListener {

   final ManageTones tones;

   RecordSoundClickListener(final ManageTones t) {
      tones = t;
   }

   public void onClick(View v) {
      try {
         Intent intent = new Intent(tones.context, SoundRecorder.class);
         intent.setType("audio/wave");
         // Both launches use request code 1, so the result handler cannot tell which recorder
         // answered.
         tones.startActivityForResult(intent, 1);
      }
      catch(Exception e) {
         try{
            Intent intent = new Intent (MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            tones.startActivityForResult(intent, 1);
         }
         catch(Exception e2) {
            Toast toast = Toast.makeText( tones.context, "Recorder is not installed on your phone.", Toast.LENGTH_LONG);
            toast.show();
         }
      }
   }//onClick
}//RecordSoundClickListener
