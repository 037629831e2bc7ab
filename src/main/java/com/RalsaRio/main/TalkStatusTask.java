/*
 * Asks the talk service about the id passed to execute, off the UI thread. On return the progress
 * indicator is closed first. An OK status then opens the talk screen, any other status is shown as
 * a toast, and an empty or null reply shows a generic error toast.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.RalsaRio.object.TalkWebApi;
import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class TalkStatusTask extends AsyncTask {
    final GTUserProfile profile;

    TalkStatusTask(GTUserProfile gTUserProfile) {
        this.profile = gTUserProfile;
    }

    /**
     * Returns null when the request throws; handleTalkStatus treats that like an empty reply.
     */
    protected String fetchTalkStatus(String... args) {
        String response = null;
        try {
            return TalkWebApi.getTalkStatus(args[0]);
        } catch (Exception e) {
            AppLog.logVerbose("Exception", "ChecTalkStatusTask:" + e.toString());
            return response;
        }
    }

    protected void handleTalkStatus(String response) {
        // Progress is dismissed before any check, so it closes on every path, including
        // unparseable JSON.
        this.profile.dismissProgress();
        if (TextUtils.isEmpty(response)) {
            this.profile.showToast("TAn error has occured, please try again later.");
            return;
        }
        try {
            String status = new JSONObject(response).getString("sts").trim();
            if (status.equals("OK")) {
                this.profile.openTalk();
            } else {
                // The status string itself is toasted, not a separate message field.
                this.profile.showToast(status);
            }
        } catch (Exception e) {
            AppLog.logVerbose("Exception", "ChecTalkStatusTask:onPostExecute:" + e.toString());
        }
    }

    protected Object doInBackground(Object[] params) {
        return fetchTalkStatus((String[]) params);
    }

    protected void onPostExecute(Object response) {
        handleTalkStatus((String) response);
    }
}
