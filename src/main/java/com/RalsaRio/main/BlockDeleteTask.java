/*
 * Posts a block or delete action about the profile's user to a fixed API endpoint on a background
 * thread and reports the outcome. The action code goes out as "t" and the profile uid as "i". The
 * request is signed with the current user's auth token when someone is signed in. On an "OK" reply
 * only the "FR" action changes local state: it clears isFriend and shows the server message. Any
 * other status shows the message. The shared request dialog is closed afterwards.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Hashtable;

import org.json.JSONObject;

import com.RalsaRio.util.AppLog;

class BlockDeleteTask extends AsyncTask<String, String, String> {
    final FFMUserProfileMe profile;
    String action;

    BlockDeleteTask(FFMUserProfileMe fFMUserProfileMe) {
        this.action = null;
        profile = fFMUserProfileMe;
    }

    protected String sendRequest(String ... args) {
        String xstring = null;
        // The action is kept in a field because handleResult checks it again after the request
        // returns.
        this.action = args[0];
        String url = "http://mm3.apphost.example/api/blockDelete.php";
        try {
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("t", String.valueOf(this.action));
            // The uid is optional: without a profileUid the request carries only the action code.
            if (profile.profileUid != null) {
                params.put("i", profile.profileUid);
            }
            String auth = "";
            if (profile.currentUser != null) {
                auth = profile.currentUser.authToken;
            }
            // Exceptions are logged and leave the result null, which handleResult logs as a
            // missing reply.
            xstring = profile.profileApi.requestPost(url, auth, params, false);
        }
        catch (Exception e) {
            AppLog.logVerbose("profile request exception", e.toString());
        }
        return xstring;
    }

    protected void handleResult(String handleResult) {
        if (handleResult != null) {
            try {
                JSONObject jObj = new JSONObject(handleResult);
                String status = jObj.getString("sts").trim();
                String msg = jObj.getString("msg");
                // An OK status with any action other than "FR", such as "BU", shows nothing and
                // changes nothing.
                if (status.equals("OK")) {
                    if (this.action.equals("FR")) {
                        profile.isFriend=false;
                        Toast.makeText(profile.context, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(profile.context, msg, Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppLog.logVerbose("json ret", "NULL");
        }
        // The dialog is dismissed after the reply is handled, whatever the outcome. A dismiss
        // failure is ignored and the field is cleared anyway.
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
