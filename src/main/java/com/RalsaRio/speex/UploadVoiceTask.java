package com.RalsaRio.speex;

import android.os.AsyncTask;

import com.RalsaRio.main.R;
import com.RalsaRio.util.AppLog;

class UploadVoiceTask extends AsyncTask {
    UploadVoiceTask(FFMSpeexUtil util) {
        speexUtil = util;
    }

    /**
     * params needs at least four strings, passed in order to openUpload. A shorter array throws,
     * the outer catch handles it, and the method returns 0.
     */
    protected Integer uploadInBackground(String... params) {
        boolean loaded = FFMSpeexUtil.loaded;
        int i = 0;
        if (!loaded) {
            return 0;
        }
        try {
            // Set before openUpload, so a failure there is also reset to 0 by the outer catch.
            speexUtil.uploadState = 3;
            speexUtil.openUpload(params[0], params[1], params[2], params[3]);
            // A null stream after openUpload restores the button and status image, clears the
            // state and returns without streaming. This runs on a worker thread, so the views are
            // restored on the UI thread through the button.
            if (speexUtil.outputStream == null) {
                speexUtil.actionButton.post(new Runnable() {
                    public void run() {
                        speexUtil.actionButton.setText("Press and Speak");
                        speexUtil.statusImage.setImageResource(R.drawable.voice);
                        speexUtil.uploadState = FFMSpeexUtil.UPLOADSTATE_IDLE;
                        speexUtil.resetButton();
                    }
                });
                return 0;
            }
            // stream encoded 38-byte frames while recording goes on or frames are left
            while (speexUtil.uploadedIndex < 38 * speexUtil.frameCount || speexUtil.isRecording) {
                try {
                    i = speexUtil.uploadedIndex;
                    // frameCount can grow while recording, so the byte limit is recomputed on each
                    // pass. For example, 10 frames give 380 bytes.
                    int j = 38 * speexUtil.frameCount;
                    if (i < j) {
                        if (speexUtil.outputStream == null) {
                            return 0;
                        }
                        // Exactly one 38-byte frame is written per pass, starting at
                        // uploadedIndex.
                        speexUtil.outputStream.write(speexUtil.encodedBuffer, speexUtil.uploadedIndex, 38);
                        FFMSpeexUtil fmsspeexutil = speexUtil;
                        fmsspeexutil.uploadedIndex = 38 + fmsspeexutil.uploadedIndex;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return 0;
                }
                // The 10 ms pause keeps the loop from spinning while it waits for new frames
                // during recording.
                Thread.sleep(10L);
                String s = "FFM";
                StringBuilder stringbuilder = (new StringBuilder()).append(" recording now =");
                int k = 38 * speexUtil.frameCount;
                AppLog.logDebug(s, stringbuilder.append(k).append(", upldidx=").append(speexUtil.uploadedIndex).append(" isRecording= ").append(speexUtil.isRecording).toString());
            }
            AppLog.logDebug("FFM", (new StringBuilder()).append("finished recording=").append(38 * speexUtil.frameCount).append(", upldidx=").append(speexUtil.uploadedIndex).toString());
            speexUtil.uploadState = FFMSpeexUtil.UPLOADSTATE_IDLE;
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            speexUtil.uploadState = FFMSpeexUtil.UPLOADSTATE_IDLE;
        }
        return 0;
    }

    /**
     * Every path in uploadInBackground returns 0, so the recorder is stopped whatever happened, as
     * long as the library is loaded.
     */
    protected void onUploadFinished(Integer result) {
        if (!FFMSpeexUtil.loaded) {
            return;
        } else {
            speexUtil.stopRecorder();
            return;
        }
    }

    @Override
    protected Object doInBackground(Object params[]) {
        return uploadInBackground((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onUploadFinished((Integer)result);
    }

    final FFMSpeexUtil speexUtil;
}
