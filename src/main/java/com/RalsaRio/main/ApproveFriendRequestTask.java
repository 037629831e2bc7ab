/*
 * Posts a friend-request decision for the shown profile in the background and reacts on the UI
 * thread. doInBackground passes the action string to sendApproval, which builds form fields from
 * the profile's message id, uid and name and posts them with the signed-in user's cookie.
 * onPostExecute hands the raw JSON to handleApproval. That method toasts the server message,
 * closes the profile activity on status OK, and tears down the profile's request dialog.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Hashtable;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class ApproveFriendRequestTask extends AsyncTask {
    final GTUserProfile profile;
    /**
     * First execute argument; it is sent as the "action" form field.
     */
    String action;

    ApproveFriendRequestTask(GTUserProfile gTUserProfile) {
        this.profile = gTUserProfile;
        this.action = null;
    }

    /**
     * Returns the raw JSON, or null if building or sending the request throws; handleApproval logs
     * a null and only closes the dialog.
     */
    protected String sendApproval(String... arg) {
        String jsonret = null;
        this.action = arg[0];
        try {
            String sessionHash;
            Hashtable<String, String> params = new Hashtable();
            String url = this.profile.currentUser.baseUrl + "api/approvefriendreq.php";
            params.put("action", this.action);
            params.put("pm_id", String.valueOf(this.profile.pmId));
            params.put("sender", this.profile.profileUid);
            params.put("sender_name", this.profile.profileUserName);
            // With no signed-in user an empty session string is sent in place of a cookie.
            if (this.profile.currentUser != null) {
                sessionHash = this.profile.currentUser.cookie;
            } else {
                sessionHash = "";
            }
            jsonret = this.profile.profileApi.requestPost(url, sessionHash, params, false);
        } catch (Exception e) {
            AppLog.logVerbose("profile request exception", e.toString());
        }
        return jsonret;
    }

    protected void handleApproval(String json) {
        if (json == null) {
            AppLog.logVerbose("json ret", "NULL");
        } else {
            try {
                JSONObject profile_json = new JSONObject(json);
                String status = profile_json.getString("sts").trim();
                // getString throws when "msg" is missing, so such a reply goes to the catch with
                // no toast and no finish.
                String msg = profile_json.getString("msg");
                if (msg != null && msg.length() > 0) {
                    Toast.makeText(this.profile.context, msg, Toast.LENGTH_SHORT).show();
                }
                // Only an exact "OK" after trimming finishes the activity; any other status leaves
                // just the toast.
                if (status.equals("OK")) {
                    this.profile.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not the response parsed, so the dialog is closed even after a failed
        // request; clearing the field lets a later request create a new one.
        if (this.profile.requestDialog != null) {
            try {
                this.profile.requestDialog.dismiss();
            } catch (Exception e2) {
            }
            this.profile.requestDialog = null;
        }
    }

    /**
     * AsyncTask hands over the varargs array unchanged, so this cast works only when execute was
     * given a String array.
     */
    protected Object doInBackground(Object[] params) {
        return sendApproval((String[]) params);
    }

    protected void onPostExecute(Object response) {
        handleApproval((String) response);
    }
}
