/*
 * Posts a block or friend-removal request about the shown profile in the background. The first
 * execute argument becomes the "t" field, and the profile uid is added as "i" when known. The post
 * carries the signed-in user's cookie or an empty string. On the UI thread handleResponse toasts
 * the server message, clears isFriend after a successful "FR" request, and closes the profile's
 * progress dialog.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Hashtable;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class BlockRequestTask extends AsyncTask {
    final GTUserProfile profile;
    /**
     * Type code from execute, such as "FR" or "BU" from the handlers and confirm dialog;
     * handleResponse reads it again to choose the follow-up.
     */
    String requestType;

    BlockRequestTask(GTUserProfile gTUserProfile) {
        this.profile = gTUserProfile;
        this.requestType = null;
    }

    /**
     * Returns the raw JSON, or null when anything in building or posting throws.
     */
    protected String sendRequest(String... arg) {
        String jsonret = null;
        String url = "http://mm3.service.example/api/blockDelete.php";
        this.requestType = arg[0];
        try {
            String sessionHash;
            Hashtable<String, String> params = new Hashtable();
            params.put("t", String.valueOf(this.requestType));
            if (this.profile.profileUid != null) {
                params.put("i", this.profile.profileUid);
            }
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

    protected void handleResponse(String json) {
        if (json != null) {
            try {
                JSONObject profile_json = new JSONObject(json);
                String status = profile_json.getString("sts").trim();
                // A reply without "msg" makes getString throw, so it lands in the catch and shows
                // nothing.
                String msg = profile_json.getString("msg");
                // On success only "FR" changes state and shows a toast, so a successful "BU" is
                // silent. Any non-OK status shows the server's msg.
                if (status.equals("OK")) {
                    if (this.requestType.equals("FR")) {
                        this.profile.isFriend = false;
                        Toast.makeText(this.profile.context, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this.profile.context, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppLog.logVerbose("json ret", "NULL");
        }
        // Dismissed on every outcome, including a null response; an exception from dismiss is
        // ignored and the field is still cleared.
        if (this.profile.progressDialog != null) {
            try {
                this.profile.progressDialog.dismiss();
            } catch (Exception e2) {
            }
            this.profile.progressDialog = null;
        }
    }

    protected Object doInBackground(Object[] params) {
        return sendRequest((String[]) params);
    }

    protected void onPostExecute(Object response) {
        handleResponse((String) response);
    }
}
