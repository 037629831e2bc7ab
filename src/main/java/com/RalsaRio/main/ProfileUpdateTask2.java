package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

// Referenced classes of package com.RalsaRio.main:
//				FFMUserProfileEdit

/**
 * AsyncTask class to execute network profile edit in the background.
 */
class ProfileUpdateTask2 extends AsyncTask {

    private String requestUrl;

    /**
     * Sends updated profile data to the server.
     * 
     * @param urls Array containing the request URL.
     * @return JSON string response from the server.
     */
    protected String sendProfileUpdate(String... urls) {
        String json = null;
        try {
            requestUrl = urls[0];
            // Any failure here, including an empty urls array, returns null.
            json = editor.updateProfileOnServer(requestUrl);

        } catch (Exception e) {
            // No op
        }
        return json;
    }

    /**
     * Handles the update profile response from the server.
     * 
     * @param json JSON response string.
     */
    protected void handleUpdateResponse(String json) {
        // The dialog is cancelled before the null check, so it closes on every outcome, including
        // a failed request.
        editor.progressDialog.cancel();
        if (json != null) {
            AppLog.logVerbose("FFM", (
                    (new StringBuilder("FFMUserProfileEdit, json=")).append(json)).toString());
            try {
                JSONObject jo = new JSONObject(json);
                String sts = jo.getString("sts").trim();
                // Only "OK" after trimming saves the profile. Any other status shows the toast,
                // and malformed JSON only prints a stack trace.
                if (sts.equals("OK")) {
                    editor.saveProfile();
                } else {
                    editor.showToast("The profile is not updated, please check your network.");
                    AppLog.logVerbose("MBlogUser, ProfileUpdateTask, onPost.., json", json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            editor.showToast("The profile is not updated, please check your network.");
        }
    }

    final FFMUserProfileEdit editor;

    ProfileUpdateTask2(FFMUserProfileEdit fFMUserProfileEdit) {
        editor = fFMUserProfileEdit;
    }

    protected Object doInBackground(Object[] x0) {
        // The cast requires callers to execute with a String array.
        return sendProfileUpdate((String[])x0);
    }

    protected void onPostExecute(Object x0) {
        handleUpdateResponse((String)x0);
    }
}
