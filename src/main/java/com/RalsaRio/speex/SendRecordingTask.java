/*
 * Calls finishUpload in the background to close the streamed upload. Back on the UI thread it
 * restores the idle image and either resets the button when no item id came back, or reports the
 * id and recordType through completionMessage.
 */
package com.RalsaRio.speex;

import android.os.AsyncTask;

import com.RalsaRio.main.R;
import com.RalsaRio.util.AppLog;

class SendRecordingTask extends AsyncTask<Integer, Integer, Integer> {
    final FFMSpeexUtil owner;

    SendRecordingTask(FFMSpeexUtil speexutil) {
        owner = speexutil;
    }

    protected Integer sendInBackground(Integer... params) {
        if(!FFMSpeexUtil.loaded)
            return Integer.valueOf(0);
        else
            return Integer.valueOf(owner.finishUpload(owner.frameCount));
    }

    protected void onSent(Integer result) {
        if(FFMSpeexUtil.loaded) {
            AppLog.logDebug("FFM", "Sent itemid=" + result);
            owner.statusImage.setImageResource(R.drawable.voice);
            // An id of 0 covers short clips, upload failures and non-OK responses alike.
            if(result.intValue() == 0) {
                owner.resetButton();
            } else {
                if(owner.completionMessage != null) {
                    owner.completionMessage.arg1 = result.intValue();
                    owner.completionMessage.obj = owner.recordType;
                    // The message is sent once, then cleared so a later upload does not reuse it.
                    owner.completionMessage.sendToTarget();
                    owner.completionMessage = null;
                }
                AppLog.logDebug("FFM", "recorded frame cnt=" + owner.frameCount);
            }
        }
    }

    protected Integer doInBackground(Integer... params) {
        return sendInBackground(params);
    }

    protected void onPostExecute(Integer result) {
        onSent(result);
    }
}
