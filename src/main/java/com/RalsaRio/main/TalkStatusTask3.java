/*
 * Checks on a background thread whether talk is available for the id passed as the first argument.
 * On the main thread it hides the profile's progress indicator, then opens talk on an "OK" status
 * or shows the status text as a toast. An empty or null reply shows a generic error toast.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONObject;

import com.RalsaRio.object.TalkWebApi;
import com.RalsaRio.util.AppLog;

class TalkStatusTask3 extends AsyncTask<String, String, String> {
    final FFMUserProfileMe profile;
    TalkStatusTask3(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }

    protected String fetchTalkStatus(String ... args) {
        String xstring = null;
        try {
            xstring = TalkWebApi.getTalkStatus(args[0]);
        }
        catch (Exception e) {
            // Network errors are logged and leave the result null, which then leads to the generic
            // error toast.
            AppLog.logVerbose("Exception", "ChecTalkStatusTask:" + e.toString());
        }
        return xstring;
    }

    protected void handleResult(String talkStatus) {
        // Progress is hidden before any check, so the indicator goes away on every path, including
        // parse errors.
        this.profile.hideProgress();
        if (TextUtils.isEmpty(talkStatus)) {
            this.profile.showToast("TAn error has occured, please try again later.");
        } else {
            try {
                JSONObject jObj = new JSONObject(talkStatus);
                String status = jObj.getString("sts").trim();
                if (status.equals("OK")) {
                    this.profile.openTalk();
                } else {
                    // The toast shows the raw "sts" value itself, since no message field is read.
                    this.profile.showToast(status);
                }
            }
            catch (Exception e) {
                // Malformed JSON is only logged; the user sees nothing except the hidden progress
                // indicator.
                AppLog.logVerbose("Exception", "ChecTalkStatusTask:onPostExecute:" + e.toString());
            }
        }
    }

    protected String doInBackground(String ... args) {
        return this.fetchTalkStatus(args);
    }

    @Override
    protected void onPostExecute(String fetchResult) {
        this.handleResult(fetchResult);
    }

}
