/*
 * Answers a pending friend request shown on the profile screen. The background step posts the
 * action with the profile's pmId, sender id and sender name to the current user's API base, and
 * returns the raw reply. The result step shows any server message, finishes the profile activity
 * on "OK", and dismisses the progress dialog.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

import java.util.Hashtable;

import org.json.JSONObject;

class FriendRequestApproveTask extends AsyncTask<String, Void, String> {
    
    String action = null;
    
    FriendRequestApproveTask(FFMUserProfile profile) {
        this.profile = profile;
    }
    final FFMUserProfile profile;
    
    
    protected String approveRequest(String ... params) {
        String ret = null;
        
        action = params[0];

        try {
            Hashtable<String, String> reqArgs = new Hashtable<String, String>();
            
            String myUrl = profile.currentUser.apiBaseUrl +  "api/approvefriendreq.php";

            // The caller's action string is passed through unchanged; ConfirmActionDialogListener
            // routes only "APP" and "REJ" here by way of sendFriendRequest.
            reqArgs.put("action", action);
            
            reqArgs.put("pm_id", String.valueOf(profile.pmId));
            reqArgs.put("sender", profile.userId);
            reqArgs.put("sender_name", profile.userName);

            String authHeader;
            authHeader = profile.currentUser != null ? profile.currentUser.authToken : "";

            ret = profile.profileApi.requestPost(myUrl, authHeader, reqArgs,
                    false);
        } catch (Exception ex) {
            // Any failure, including a missing signed-in user, is logged and leaves ret null.
            AppLog.logVerbose("profile request exception", ex.toString());
        }
        
        return ret;
    }
    
    protected void handleApproveResult(String json_ret_social) {
        if (json_ret_social != null) {
            try {
                JSONObject jsonRequest = new JSONObject(json_ret_social);
                String status = jsonRequest.getString("sts").trim();
                
                // optString returns an empty string when "msg" is missing, so a reply without a
                // message just shows no toast.
                String msg = jsonRequest.optString("msg");
                if (msg != null && msg.length() > 0) {
                    Toast t = Toast.makeText(profile.context, msg, Toast.LENGTH_SHORT);
                    t.show();
                }
                
                // The message toast comes first, so it is still shown after the activity finishes
                // on success.
                if (status.equals("OK")) {
                    profile.finish();
                }
            
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            AppLog.logVerbose("json ret", "NULL");
        }

        // This runs for every outcome, so the progress dialog never stays open after the request.
        if (profile.requestProgress != null) {
            try {
                profile.requestProgress.dismiss();
            } catch (Exception ee) {
            }
            profile.requestProgress = null;
        }

    }
    
    @Override
    protected String doInBackground(String... params) {
        return approveRequest(params);
    }
    
    @Override
    protected void onPostExecute(String result) {
        handleApproveResult(result);
    }

}
