/*
 * Sends follow, stop-following and add-friend requests about the shown profile in the background.
 * Execute takes an action and an optional text. sendStatusRequest picks the endpoint: "addfrnd"
 * uses the profile's blog base URL, and every other action uses a fixed status URL. It adds uid
 * and text when present and posts with the user's cookie. handleStatusResponse updates isFollowed
 * on success, toasts either a result or the server's message, and closes the request dialog.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Hashtable;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class StatusRequestTask extends AsyncTask {
    String action;
    final GTUserProfile profile;
    /**
     * Optional second execute argument; when null, no "txt" field is sent.
     */
    String text = null;

    StatusRequestTask(GTUserProfile gTUserProfile) {
        this.profile = gTUserProfile;
        this.action = null;
    }

    /**
     * Needs at least two arguments, both Strings or null. The casts run before the try, so a short
     * array or a wrong type fails the task instead of returning null.
     */
    protected String sendStatusRequest(Object... arg) {
        String jsonret = null;
        this.action = (String) arg[0];
        this.text = (String) arg[1];
        try {
            String url;
            Hashtable<String, String> params = new Hashtable();
            if (this.action.equals("addfrnd")) {
                url = this.profile.blogUrl2 + "api/addfriendapi.php";
            } else {
                url = "http://www.service.example/api/statusRequest.php";
            }
            params.put("act", String.valueOf(this.action));
            if (this.profile.profileUid != null) {
                params.put("uid", String.valueOf(this.profile.profileUid));
            }
            if (this.text != null) {
                params.put("txt", this.text);
            }
            String sessionHash = this.profile.currentUser != null ? this.profile.currentUser.cookie : "";
            jsonret = this.profile.profileApi.requestPost(url, sessionHash, params, false);
        } catch (Exception e) {
            AppLog.logVerbose("profile request exception", e.toString());
        }
        return jsonret;
    }

    protected void handleStatusResponse(String json) {
        String toastText = null;
        if (json != null) {
            try {
                JSONObject profile_json = new JSONObject(json);
                if (profile_json.getString("sts").trim().equals("OK")) {
                    // Each flag change is guarded by the current value; for example, "follow"
                    // while already following leaves the flag alone and shows no toast.
                    if (this.action.equals("follow") && !this.profile.isFollowed) {
                        this.profile.isFollowed = true;
                        toastText = "You started to follow this user.";
                    } else if (this.action.equals("stop") && this.profile.isFollowed) {
                        this.profile.isFollowed = false;
                        toastText = "You stopped following this user.";
                    } else if (this.action.equals("addfrnd")) {
                        toastText = "You sent this user a friend request.";
                    }
                    if (toastText != null) {
                        Toast.makeText(this.profile.context, toastText, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On a non-OK status only a non-empty msg is shown; a missing "msg" throws and
                    // goes to the catch.
                    String msg = profile_json.getString("msg");
                    if (msg != null && msg.length() > 0) {
                        Toast.makeText(this.profile.context, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppLog.logVerbose("json ret", "NULL");
        }
        // Dismissed on every outcome, null response included, and the field is cleared so a later
        // request can create a new dialog.
        if (this.profile.requestDialog != null) {
            try {
                this.profile.requestDialog.dismiss();
            } catch (Exception e2) {
            }
            this.profile.requestDialog = null;
        }
    }

    protected Object doInBackground(Object[] params) {
        return sendStatusRequest(params);
    }

    protected void onPostExecute(Object response) {
        handleStatusResponse((String) response);
    }
}
