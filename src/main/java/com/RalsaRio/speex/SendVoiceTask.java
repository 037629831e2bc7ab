package com.RalsaRio.speex;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;

import com.RalsaRio.main.R;
import com.RalsaRio.util.AppLog;

class SendVoiceTask extends AsyncTask {
    SendVoiceTask(FFMSpeexUtil util) {
        speexUtil = util;
    }

    /**
     * Returns the result of recordAudio, or 0 when the library is not loaded or recording throws.
     */
    protected Integer sendInBackground(Integer... Param) {
        boolean flag = FFMSpeexUtil.loaded;
        int i = 0;
        if (!flag) {
            return 0;
        }
        try {
            int j = speexUtil.recordAudio();
            i = j;
            return i;
        } catch (Exception exception) {
            // a failed recording is reported as 0
        }
        return 0;
    }

    /**
     * Runs on the UI thread after recording ends. It puts the button into its posting look and
     * then starts a SendRecordingTask.
     */
    protected void updateUiAfterSend(Integer integer) {
        if (!FFMSpeexUtil.loaded) {
            return;
        }
        AppLog.logDebug("FFM", "Sending...");
        speexUtil.actionButton.setBackgroundResource(R.drawable.btn_voice_pressed);
        speexUtil.actionButton.setText("Posting...");
        // The wheel drawable must be an AnimationDrawable, or the cast on the next line throws.
        speexUtil.statusImage.setImageResource(R.drawable.wheel);
        ((AnimationDrawable)speexUtil.statusImage.getDrawable()).start();
        (new SendRecordingTask(speexUtil)).execute(new Integer[0]);
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        return sendInBackground((Integer[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj) {
        updateUiAfterSend((Integer)obj);
    }

    final FFMSpeexUtil speexUtil;
}
