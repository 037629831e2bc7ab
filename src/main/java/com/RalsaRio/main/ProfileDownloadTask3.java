package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

/**
 * AsyncTask class to execute network profile download in the background.
 */
class ProfileDownloadTask3 extends AsyncTask {

    private String requestUrl;

    /**
     * Downloads profile data from the server.
     * 
     * @param urls Array containing the request URL.
     * @return JSON string response from the server.
     */
    protected String downloadProfile(String... urls) {
        String json = null;
        try {
            requestUrl = urls[0];
            // Runs on the background thread through doInBackground. Any exception, including an
            // empty urls array, leaves json null, and applyProfileResponse then does nothing.
            json = editor.fetchBirthday(requestUrl);

        } catch (Exception e) {
            // No op
        }
        return json;
    }

    /**
     * Applies the downloaded profile response to UI.
     * 
     * @param json JSON response string.
     */
    protected void applyProfileResponse(String json) {
        if (json != null) {
            try {
                JSONObject jo = new JSONObject(json);
                // getString throws when "sts" is missing, which goes to the catch below. The value
                // is trimmed, so surrounding whitespace still matches "OK".
                String sts = jo.getString("sts").trim();
                if (sts.equals("OK")) {
                    if (jo.has("data")) {
                        JSONObject profile = jo.getJSONObject("data");
                        editor.applyProfile(profile);
                    }
                } else {
                    AppLog.logVerbose("MBlogUser, ProfileDownloadTask, onPost.., json", json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final FFMUserProfileEdit editor;

    ProfileDownloadTask3(FFMUserProfileEdit fFMUserProfileEdit) {
        editor = fFMUserProfileEdit;
    }

    /**
     * This is a raw AsyncTask, so params arrive as Object[] and are cast to String[]. Callers must
     * execute it with a String array.
     */
    protected Object doInBackground(Object[] x0) {
        return downloadProfile((String[])x0);
    }

    protected void onPostExecute(Object x0) {
        applyProfileResponse((String)x0);
    }
}
