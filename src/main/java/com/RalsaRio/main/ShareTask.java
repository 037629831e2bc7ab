/*
 * Reshares a photo message for an FFMFollowList in the background, then shows a toast when the
 * server reports success. The four string arguments go in order to sendPhotoMessage as recipient,
 * image data, comment and images.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class ShareTask extends AsyncTask<String, Void, String> {

    final FFMFollowList followList;
    ShareTask(FFMFollowList followList) {
        super();
        this.followList = followList;
    }

    String sendShareRequest(String... listTypes) {
        String shareTo = listTypes[0];
        String imgData =  listTypes[1];
        String comment =  listTypes[2];
        String images = listTypes[3];

        String resp = null;
        try {
            // Any exception while sending becomes a null response, which handleShareResponse then
            // ignores.
            resp = followList.sendPhotoMessage(shareTo, imgData, comment, images);
        } catch (Exception e) {

        }
        return resp;
    }

    void handleShareResponse(String resp) {
        if ( resp!=null ) {
            try {
                JSONObject jobj = new JSONObject(resp);
                String sts = jobj.getString("sts");
                // Trimming lets a status with surrounding whitespace still match OK; other
                // statuses and unparsable replies are only logged.
                sts = sts.trim();

                if (sts.equals("OK")) {
                    Toast.makeText(followList.context, followList.getString(R.string.resharesuccess), Toast.LENGTH_SHORT).show();
                } else {
                    AppLog.logVerbose("POST ", "POST FAILED");
                }
            } catch (Exception e) {
                AppLog.logVerbose("fetchchatlist exception", e.toString());
            }
        }
    }
    protected String doInBackground(String... listTypes) {
        return sendShareRequest(listTypes);
    }

    protected void onPostExecute(String result) {
        handleShareResponse(result);
    }
}
