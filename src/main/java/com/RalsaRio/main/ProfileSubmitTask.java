package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

/**
 * Sends the editor's form with the action tag passed as the first argument. It calls
 * editor.saveProfile only when the server answers "OK".
 */
class ProfileSubmitTask extends AsyncTask<String, Void, String> {
    final GTUserProfileEdit editor;
    private String profileJson;

    ProfileSubmitTask(GTUserProfileEdit e) {
        super();
        editor = e;
    }

    @Override
    protected String doInBackground(String... newProfile) {
        String json = null;
        try {
            profileJson = newProfile[0];

            // send the update and get the server's reply
            json = editor.sendProfileUpdate(profileJson);
        }catch (Exception e) {
            
        }
        // The result is null when sending throws. The dialog is still cancelled, and the user sees
        // a failure message.
        return json;
    }

    
    @Override
    protected void onPostExecute(String json) {
        editor.progressDialog.cancel(); // stop upload progress
        JSONObject jRoot = null;
        if (json != null) {
            AppLog.logVerbose("FFM", "FFMUserProfileEdit, json=" + json);
            try {
                jRoot = new JSONObject(json);
                // The status is trimmed before comparing. A missing "sts" throws, is printed and
                // a failure message is shown.
                String sts = jRoot.getString("sts").trim();
                if (sts.equals("OK")) {
                    editor.saveProfile();
                } else {
                    editor.showToast("The profile is not updated, please check your network.");
                    AppLog.logVerbose("MBlogUser, ProfileUpdateTask, onPost.., json", json);
                }
            } catch (Exception e) {
                e.printStackTrace();
                editor.showToast("The profile is not updated, please check your network.");
            }
        } else {
            editor.showToast("The profile is not updated, please check your network.");
        }
    }
}
