/*
 * Opens the app's SoundRecorder for a result under request code 7, with the audio/wave type set on
 * the intent.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.RalsaRio.soundrecorder.SoundRecorder;

class SoundRecorderClickListener implements android.view.View.OnClickListener
{
    final Talk talk;

    SoundRecorderClickListener(Talk talk)
    {
        this.talk = talk;
    }

    @Override
    public void onClick(View v)
    {
        try {
            Intent soundIntent = new Intent(talk, SoundRecorder.class);
            soundIntent.setType("audio/wave");
            talk.startActivityForResult(soundIntent, 7);
        } catch (Exception err) {
            Intent soundIntent =
                new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            talk.startActivityForResult(soundIntent, 7);
        }
    }
}
