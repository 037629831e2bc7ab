/*
 * Sends a status request about the profile's user, such as follow, stop or add friend, on a
 * background thread and applies the reply. The first argument picks the verb and the endpoint, and
 * the optional second adds text. On an "OK" reply isFollowing is updated and a message is toasted;
 * otherwise the server's "msg" is shown. The shared request dialog is closed in every case.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Hashtable;

import org.json.JSONObject;

import com.RalsaRio.util.AppLog;

class FollowRequestTask extends AsyncTask<Object, String, String> {
    final FFMUserProfileMe profile;
    String action;
    String text;

    FollowRequestTask(FFMUserProfileMe fFMUserProfileMe) {
        this.action = null;
        this.text = null;
        this.profile = fFMUserProfileMe;
    }

    protected String sendRequest(Object ... args) {
        // Two arguments are required. args[1] may be null, which leaves out the "txt" parameter.
        this.action = (String)args[0];
        this.text = (String)args[1];
        String json = null;
        try {
            Hashtable<String, String> params = new Hashtable<String, String>();
            String url = "http://www.apphost.example/api/statusRequest.php";
            // "addfrnd" goes to the friend API under the profile's blog base URL; every other verb
            // uses the fixed status endpoint.
            if (this.action.equals("addfrnd")) {
                url = profile.blogBaseUrl+"api/addfriendapi.php";
            }
            params.put("act", String.valueOf(this.action));
            if (this.profile.profileUid != null) {
                params.put("uid", String.valueOf(this.profile.profileUid));
            }
            if (this.text != null) {
                params.put("txt", this.text);
            }
            String auth = "";
            if (this.profile.currentUser != null) {
                auth = this.profile.currentUser.authToken;
            }
            // Network errors are logged and leave the result null.
            json = this.profile.profileApi.requestPost(url, auth, params, false);
        }
        catch (Exception e) {
            AppLog.logVerbose("profile request exception", e.toString());
        }
        return json;
    }

    protected void handleResult(String result) {
        if (result != null) {
            try {
                JSONObject jObj = new JSONObject(result);
                String status = jObj.getString("sts").trim();
                if (status.equals("OK")) {
                    String desc = null;
                    // The flag changes only when it disagrees with the verb. An OK for "follow"
                    // while isFollowing is already true changes nothing and shows no toast.
                    if (action.equals("follow") && !profile.isFollowing) {
                        profile.isFollowing = true;
                        desc = "You started to follow this user.";
                    } else if (action.equals("stop") && profile.isFollowing) {
                        profile.isFollowing = false;
                        desc = "You stopped following this user.";
                    } else if (action.equals("addfrnd")) {
                        desc = "You sent this user a friend request.";
                    }
                    if (desc != null) {
                        Toast.makeText(profile.context, desc, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On a non-OK status a missing "msg" key makes getString throw, so the catch
                    // shows nothing.
                    String statusDesc = jObj.getString("msg");
                    if (statusDesc != null && statusDesc.length() > 0) {
                        Toast.makeText(profile.context, statusDesc, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppLog.logVerbose("json ret", "NULL");
        }
        // The dialog is closed on every path, including a null reply or a parse error.
        if (this.profile.requestDialog != null) {
            try {
                this.profile.requestDialog.dismiss();
            }
            catch (Exception ignored) {}
            this.profile.requestDialog = null;
        }
    }

    protected String doInBackground(Object ... args) {
        return this.sendRequest(args);
    }

    @Override
    protected void onPostExecute(String despatchable) {
        this.handleResult(despatchable);
    }

}
