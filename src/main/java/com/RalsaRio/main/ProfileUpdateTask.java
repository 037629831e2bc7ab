/*
 * Fetches the user's profile for the editor in the background. doInBackground calls fetchProfile
 * off the UI thread. onPostExecute closes the editor's progress dialog. When the reply's "sts" is
 * "OK", it stores the parsed JSON in editor.profile and rebuilds the screen with initViews. A null
 * reply or any other status shows a message.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class ProfileUpdateTask extends AsyncTask<String, Void, String> {
    final GTUserProfileEdit editor;
    private String profileJson;

    ProfileUpdateTask(GTUserProfileEdit e) {
        super();
        editor = e;
    }

    @Override
    protected String doInBackground(String... newProfile) {
        String json = null;
        try {
            profileJson = newProfile[0];
            json = editor.fetchProfile();
        }catch (Exception e) {
            
        }
        // The result is null when the fetch throws. onPostExecute then closes the dialog and
        // shows a message.
        return json;
    }

    @Override
    protected void onPostExecute(String json) {
        // Cancelled on every path, so editor.progressDialog must be set before the task is
        // executed.
        editor.progressDialog.cancel(); // stop download progress
        JSONObject jRoot = null;
        if (json != null) {
            AppLog.logVerbose("FFM", "FFMUserProfileEdit, json=" + json);
            try {
                jRoot = new JSONObject(json);
                // The status is trimmed, so " OK\n" counts as success.
                String sts = jRoot.getString("sts").trim();
                if (sts.equals("OK")) {
                    editor.profile = jRoot;
                    editor.initViews();
                } else {
                    editor.showToast("The profile is not updated, please check your network.");
                    AppLog.logVerbose("MBlogUser, ProfileUpdateTask, onPost.., json", json);
                }
            } catch (Exception e) {
                // A parse error or a missing "sts" only prints the trace; unlike the null and
                // non-OK cases, no message is shown.
                e.printStackTrace();
            }
        } else {
            editor.showToast("The profile is not updated, please check your network.");
        }
    }
}
