/*
 * Posts a friend-removal or block action code for the viewed user and reports the server's reply.
 * The background step sends the code with the user id and returns the raw reply. The result step
 * parses the JSON reply, clears isFriend after a successful "FR", shows the server's message and
 * dismisses the profile's progress dialog. FriendRemoveHandler, BlockUserHandler and
 * ConfirmActionDialogListener all start this task.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

import java.util.Hashtable;

import org.json.JSONObject;

class FriendBlockTask extends AsyncTask<String, Void, String> {
    
    String action = null;
    
    FriendBlockTask(FFMUserProfile profile) {
        this.profile = profile;
    }
    final FFMUserProfile profile;
    
    
    protected String doRequest(String ... params) {
        String ret = null;
        
        action = params[0];

        try {
            Hashtable<String, String> reqArgs = new Hashtable<String, String>();
            
            String myUrl = "https://mm3.sampleapp.example/api/blockDelete.php";

            // The action code is sent as given, so the server decides what any code other than
            // "FR" or "BU" means.
            reqArgs.put("t", String.valueOf(action));

            if (profile.userId != null) {
                reqArgs.put("i", profile.userId);
            }

            String authHeader;
            // Without a signed-in user, the request is sent with an empty auth header.
            authHeader = profile.currentUser != null ? profile.currentUser.authToken : "";

            ret = profile.profileApi.requestPost(myUrl, authHeader, reqArgs,
                    false);
        } catch (Exception ex) {
            AppLog.logVerbose("profile request exception", ex.toString());
        }
        
        return ret;
    }
    
    protected void handleResult(String json_ret) {
        if (json_ret != null) {
            try {
                JSONObject jsonRequest = new JSONObject(json_ret);
                String status = jsonRequest.getString("sts").trim();
                // "msg" is read before the status check, so a reply without "msg" throws, and
                // nothing is shown even on success.
                String msg = jsonRequest.getString("msg");
                if (status.equals("OK")) {
                    // A successful "BU" changes no profile state and shows no toast; only "FR"
                    // clears the friend flag.
                    if (action.equals("FR")) {
                        profile.isFriend = false;
                        Toast.makeText(profile.context, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(profile.context, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            AppLog.logVerbose("json ret", "NULL");
        }

        // This runs for every outcome, including a null reply, so the progress dialog is always
        // released here.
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
        return doRequest(params);
    }
    
    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

}
