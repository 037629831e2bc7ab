/*
 * Started 75 ms after a press. Only if the press is still pending does it mark recording, start
 * SendVoiceTask and UploadVoiceTask, and switch the button and image to the recording display.
 */
package com.RalsaRio.speex;

import android.graphics.drawable.AnimationDrawable;

import com.RalsaRio.main.R;
import com.RalsaRio.util.AppLog;

class RecordStartRunnable implements Runnable {
    final FFMSpeexUtil owner;

    RecordStartRunnable(FFMSpeexUtil speexUtil) {
        owner = speexUtil;
    }

    public void run() {
        // stopRecording resets INITIALIZING to IDLE on an early release, so this check skips the
        // start.
        if(owner.recordState == FFMSpeexUtil.RECORDSTATE_INITIALIZING) {
            owner.recordState = FFMSpeexUtil.RECORDSTATE_RECORDING;
            AppLog.logDebug("FFM", "Recording...");
            (new SendVoiceTask(owner)).execute(new Integer[0]);
            UploadVoiceTask sendFile = new UploadVoiceTask(owner);
            // Recordings other than comments always use the fixed upload URL.
            if(!owner.recordType.equals("comment"))
                owner.uploadUrl = "http://voice.example/api/uploadDataFile1.php";
            String requrl = owner.uploadUrl + "?t=" + owner.recordType + "&k=" + owner.blogItemId + "&uid=" + owner.userId;
            // With prefix "v" and a random 42, the file name is "v0042.dat".
            int ran = owner.random.nextInt(9999);
            String filename = String.format(owner.filePrefix + "%04d.dat", new Object[] {
                Integer.valueOf(ran)
            });
            AppLog.logDebug("FFM", "filename:" + filename);
            owner.recordFileName = filename;
            sendFile.execute(new String[] {
                requrl, filename, owner.filePrefix, owner.uploadHash
            });
            owner.statusImage.setImageResource(R.drawable.loading);
            owner.actionButton.setText("Recording...");
            ((AnimationDrawable)owner.statusImage.getDrawable()).start();
            return;
        }
    }
	
}
