/*
 * Posts the voice comment in the background through postVoiceComment. On the UI thread it parses
 * the JSON reply and sends resultMessage carrying the action on OK, or the status text otherwise.
 */
package com.RalsaRio.speex;

import android.os.AsyncTask;

import org.json.JSONObject;

class UploadCommentTask extends AsyncTask<String, Integer, String> {
    final FFMSpeexUtil owner;

    UploadCommentTask(FFMSpeexUtil speexutil) {
        owner = speexutil;
    }

    protected String uploadInBackground(String... params) {
        if(!FFMSpeexUtil.loaded)
            return null;
        else
            return owner.postVoiceComment(params[0]);
    }

    protected void show(String result) {
        if(FFMSpeexUtil.loaded && result != null)
            try {
                JSONObject json = new JSONObject(result);
                String msg = json.getString("sts");
                // Without a waiting message the reply is ignored; after sending, the message is
                // cleared so it fires only once.
                if(owner.resultMessage != null) {
                    if(msg.equals("OK")) {
                        String action = json.getString("action");
                        owner.resultMessage.obj = action;
                    } else {
                        owner.resultMessage.obj = msg;
                    }
                    owner.resultMessage.sendToTarget();
                    owner.resultMessage = null;
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
    }

    protected String doInBackground(String... params) {
        return uploadInBackground(params);
    }

    protected void onPostExecute(String result) {
        show(result);
    }
}
