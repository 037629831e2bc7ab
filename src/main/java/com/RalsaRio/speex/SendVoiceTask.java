/*
 * Records audio on a worker thread through recordAudio, then on the UI thread puts the action
 * button into its posting look, starts an animated wheel in the status image and starts a
 * SendRecordingTask. Both steps return early while FFMSpeexUtil.loaded is false.
 */
package com.RalsaRio.speex;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;

import com.RalsaRio.main.R;
import com.RalsaRio.util.AppLog;

class SendVoiceTask extends AsyncTask {
    SendVoiceTask(FFMSpeexUtil util) {
        speexUtil = util;
    }

    protected Integer sendInBackground(Integer... params) {
        boolean loaded = FFMSpeexUtil.loaded;
        if (!loaded) {
            return 0;
        }
        try {
            return speexUtil.recordAudio();
        } catch (Exception exception) {
            // a failed recording is reported as 0
        }
        return 0;
    }

    protected void updateUiAfterSend(Integer result) {
        if (!FFMSpeexUtil.loaded) {
            return;
        }
        AppLog.logDebug("FFM", "Sending...");
        speexUtil.actionButton.setBackgroundResource(R.drawable.btn_voice_pressed);
        speexUtil.actionButton.setText("Posting...");
        speexUtil.statusImage.setImageResource(R.drawable.wheel);
        ((AnimationDrawable)speexUtil.statusImage.getDrawable()).start();
        (new SendRecordingTask(speexUtil)).execute(new Integer[0]);
    }

    @Override
    protected Object doInBackground(Object params[]) {
        // The cast requires execute to be given an Integer array; a plain Object array would throw
        // here.
        return sendInBackground((Integer[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        updateUiAfterSend((Integer)result);
    }

    final FFMSpeexUtil speexUtil;
}
