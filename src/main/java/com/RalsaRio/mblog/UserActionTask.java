/*
 * Runs one profile action for MBlogUser off the UI thread and applies the reply on it. sendRequest
 * unpacks six parameters, keeps the action, position and view, and posts a form through
 * user.uploader. onPostExecute passes the raw reply to handleResponse. handleResponse reads the
 * JSON status, updates the follow label and follower count for follow and unfollow, shows a toast
 * and hides the progress indicator.
 */
package com.RalsaRio.mblog;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.RalsaRio.main.ChatterInfo;
import com.RalsaRio.util.AppLog;

import java.util.Hashtable;

import org.json.JSONObject;

class UserActionTask extends AsyncTask {
	final MBlogUser user ;

    /**
     * Set in sendRequest and read in handleResponse. AsyncTask runs onPostExecute after
     * doInBackground, so the value from the background step is seen there.
     */
    String action = null;
    Integer position = 0;
    View view = null;

    UserActionTask(MBlogUser lt) {
		user = lt;
	}

	@Override
    protected String  doInBackground(Object... params) {

        String result = sendRequest(params);
        return result;
    }


    protected String sendRequest(Object... params) {
        String result = null;
        // Parameters arrive by position: user id, item id, text, action, position (an Integer) and
        // view. A value of another type throws ClassCastException here, before the try block.
        String uid = (String) params[0];
        String iid = (String) params[1];
        String txt = (String) params[2];
        this.action =  (String) params[3];
        this.position = (Integer) params[4];
        this.view = (View) params[5];
        try {
            Hashtable p = new Hashtable();
            // This endpoint serves follow, unfollow and any other action. addcmt and addfrnd
            // switch to a host built from the cached ChatterInfo.background for uid, and keep this
            // one when uid is not cached.
            String url = "http://st1.microblog.example/api/followuserApp.php";
            if (action.equals("addcmt")) {
            	ChatterInfo cInfo = user.cache.cacheGet(uid);
            	if (cInfo != null) {
                    url = "http://" + cInfo.background + ".microblog.example/api/addcommentapi.php";
            	}
                p.put("typ", "ST"); 
            } else if (action.equals("addfrnd")) {
            	ChatterInfo cInfo = user.cache.cacheGet(uid);
            	if (cInfo != null) {
                    url = "http://" + cInfo.background + ".microblog.example/api/addfriendapi.php";
            	}
            }

            // Optional fields are added only when they are non-null, because Hashtable rejects
            // null values.
            p.put("act", String.valueOf(action));
            if (uid != null) {
                p.put("uid", String.valueOf(uid));
            }
            if (user.userSettings != null) {
            	p.put("duid", user.userSettings.title);
            }            
            if (iid != null) {
                p.put("iid", String.valueOf(iid));
            }

            if (txt != null) {
                p.put("txt", txt);
            }

            String sessionKey = (user.userSettings != null ? user.userSettings.cookie : "");
            result = user.uploader.requestPost(url, sessionKey, p,Boolean.valueOf(false));
        } catch (Exception e) {
            // Any failure, such as a network error, ends as a null result, which handleResponse
            // only logs before hiding the progress.
            result = null;
            AppLog.logVerbose("status request exception", e.toString());
        }
        return result;
    }
    /**
     * handle the server response.
     *
     * @param result the server response in JSON format
     */

    protected void handleResponse(String result) {
        String sts = null;
        String toast = null;
        if (result != null) {
            JSONObject jso = null;
            try {
                jso = new JSONObject(result);
                sts = jso.getString("sts");
                sts = sts.trim();

                // Any status other than OK shows the server's "msg". For example, {"sts":"OK"}
                // after a follow raises followerCount by one, sets the label to Unfollow and
                // redraws both views.
                if (!sts.equals("OK")) {
                    toast = jso.getString("msg");
                } else if (this.action.equals("follow")) {
                    user.followerCount ++;
                    toast = "You started to follow this user.";
                    user.followActionText = "Unfollow";
                    user.followActionView.setText(user.followActionText);
                    user.followActionView.invalidate();
                    String sCount = String.valueOf(user.followerCount);
                    user.followerCountView.setText(sCount);
                    user.followerCountView.invalidate();
                } else if (this.action.equals("unfollow")) {
                    user.followerCount --;
                    toast = "You stopped following this user.";
                    user.followActionText = "Follow";
                    user.followActionView.setText(user.followActionText);
                    user.followActionView.invalidate();
                    String sCount = String.valueOf(user.followerCount);
                    user.followerCountView.setText(sCount);
                    user.followerCountView.invalidate();
                } else if (this.action.equals("addfrnd")) {
                    // An OK reply to an action not named here, such as addcmt, shows no toast.
                    toast = "You sent this user a friend request.";
                }

                if (toast != null) {
                    Toast t = Toast.makeText(user.context, toast, Toast.LENGTH_SHORT);
                    t.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppLog.logVerbose("json ret", "NULL" );
        }
        // Reached after success, error status, null reply and caught parse errors alike.
        user.hideProgress();
    }

	@Override
	protected void onPostExecute(Object result) {
		handleResponse((String) result);
	}

}
