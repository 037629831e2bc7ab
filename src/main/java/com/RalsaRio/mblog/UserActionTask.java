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
        String uid = (String) params[0];
        String iid = (String) params[1];
        String txt = (String) params[2];
        this.action =  (String) params[3];
        this.position = (Integer) params[4];
        this.view = (View) params[5];
        try {
            Hashtable p = new Hashtable();
            String url = "http://st1.microblog.example/api/followuserApp.php";
            if (action.equals("addcmt")) {
            	ChatterInfo cInfo = user.friendStore.findFriend(uid);
            	if (cInfo != null) {
                    url = "http://" + cInfo.subdomain + ".microblog.example/api/addcommentapi.php";
            	}
                p.put("typ", "ST"); 
            } else if (action.equals("addfrnd")) {
            	ChatterInfo cInfo = user.friendStore.findFriend(uid);
            	if (cInfo != null) {
                    url = "http://" + cInfo.subdomain + ".microblog.example/api/addfriendapi.php";
            	}
            }

            p.put("act", String.valueOf(action));
            if (uid != null) {
                p.put("uid", String.valueOf(uid));
            }
            if (user.currentUser != null) {
            	p.put("duid", user.currentUser.userId);
            }            
            if (iid != null) {
                p.put("iid", String.valueOf(iid));
            }

            if (txt != null) {
                p.put("txt", txt);
            }

            String sessionKey = (user.currentUser != null ? user.currentUser.sessionKey : "");
            result = user.httpClient.post(url, sessionKey, p,Boolean.valueOf(false));
        } catch (Exception e) {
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

                if (this.action.equals("follow")) {
                    user.followCount ++;
                    toast = "You started to follow this user.";
                    user.followLabel = "Unfollow";
                    user.followButton.setText(user.followLabel);
                    user.followButton.invalidate();
                    String sCount = String.valueOf(user.followCount);
                    user.followCountView.setText(sCount);
                    user.followCountView.invalidate();
                } else if (this.action.equals("unfollow")) {
                    user.followCount --;
                    toast = "You stopped following this user.";
                    user.followLabel = "Follow";
                    user.followButton.setText(user.followLabel);
                    user.followButton.invalidate();
                    String sCount = String.valueOf(user.followCount);
                    user.followCountView.setText(sCount);
                    user.followCountView.invalidate();
                } else if (this.action.equals("addfrnd")) {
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
        user.dismissProgress();
    }

	@Override
	protected void onPostExecute(Object result) {
		handleResponse((String) result);
	}

}
