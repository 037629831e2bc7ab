/*
 * Sends an answer to a pending friend request for the profile being shown, off the main thread.
 * doInBackground posts the action, the pm id and the sender's uid and name to the signed-in user's
 * API base URL with that user's auth token. onPostExecute reads the JSON reply, shows its message
 * and closes the profile screen when the status is "OK". After a reply of any kind, the profile's
 * request dialog, if there is one, is dismissed and cleared.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Hashtable;

import org.json.JSONObject;

import com.RalsaRio.util.AppLog;

class ApproveFriendRequestTask2 extends AsyncTask<String, String, String> {
    final FFMUserProfileMe profile;
    String action;
    ApproveFriendRequestTask2(FFMUserProfileMe fFMUserProfileMe) {
        this.action = null;
        this.profile = fFMUserProfileMe;

    }

    protected String sendRequest(String ... args) {
        String xstring = null;
        // Only the first argument is read; it becomes the "action" parameter.
        this.action = args[0];
        try {
            Hashtable<String, String> params = new Hashtable<String, String>();
            String url = profile.currentUser.apiBaseUrl+"api/approvefriendreq.php";
            params.put("action", action);
            params.put("pm_id", String.valueOf(profile.pmId));
            params.put("sender", profile.profileUid);
            params.put("sender_name", profile.profileName);
            String auth = "";
            if (profile.currentUser != null) {
                auth = profile.currentUser.authToken;
            }
            // Network errors are logged and leave the result null, which handleResult logs as a
            // missing reply.
            xstring = profile.profileApi.requestPost(url, auth, params, false);
        }
        catch (Exception e) {
            AppLog.logVerbose("profile request exception", e.toString());
        }
        return xstring;
    }

    protected void handleResult(String result) {
        if (result != null) {
            try {
                JSONObject jObj = new JSONObject(result);
                // "sts" and "msg" are both required keys. If either is missing, getString throws
                // and the catch skips the toast and finish, but the dialog is still dismissed
                // below.
                String status = jObj.getString("sts").trim();
                String msg = jObj.getString("msg");
                if (msg != null && msg.length() > 0) {
                    Toast.makeText(profile.context, msg, Toast.LENGTH_SHORT).show();
                }
                if (status.equals("OK")) {
                    profile.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppLog.logVerbose("json ret", "NULL");
        }
        // The dialog is closed only after the reply is handled, so it stays up for the whole
        // request. A failing dismiss is ignored and the field is still cleared, so the next
        // request starts with no dialog.
        if (profile.requestDialog != null) {
            try {
                profile.requestDialog.dismiss();
            }
            catch (Exception ignored) {}
            profile.requestDialog = null;
        }
    }

    protected String doInBackground(String ... args) {
        return this.sendRequest(args);
    }

    @Override
    protected void onPostExecute(String despatchable) {
        this.handleResult(despatchable);
    }

}
