/*
 * Sends a follow, stop or "addfrnd" action for the viewed user and reports the reply. The
 * background step takes the action and an optional text, posts them with the user id through the
 * profile's API client, and returns the raw reply. onPostExecute parses that reply, updates the
 * profile's isFollowed flag, shows a toast and dismisses the profile's progress dialog. action and
 * text are kept in fields so the result step knows which request was sent.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

import java.util.Hashtable;

import org.json.JSONObject;

class FollowStatusTask extends AsyncTask<Object, Void, String> {
	
	/**
	 * Set on the background thread and read later on the UI thread in handleFollowResult.
	 */
	String action = null;
	String text = null;
	
	FollowStatusTask(FFMUserProfile profile) {
		this.profile = profile;
	}
	final FFMUserProfile profile;
	
	
	protected String sendFollowRequest(Object ... params) {
		String ret = null;
		
		action = (String) params[0];
		text = (String) params[1];

		try {
			Hashtable<String, String> reqArgs = new Hashtable<String, String>();
			
			// Only "addfrnd" posts to a path under the profile's blog URL; every other action goes
			// to one fixed endpoint.
			String myUrl = (action.equals("addfrnd")) ? profile.blogUrl +  "api/addfriendapi.php" : "https://www.sampleapp.example/api/statusRequest.php"; 

			reqArgs.put("act", String.valueOf(action));
			
			if (profile.userId != null) {
				reqArgs.put("uid", String.valueOf(profile.userId));
			}
			
			if (text != null) {
				reqArgs.put("txt", text);
			}

			String authHeader;
			// Without a signed-in user, the request is sent with an empty auth header.
			authHeader = profile.currentUser != null ? profile.currentUser.authToken : "";

			ret = profile.profileApi.requestPost(myUrl, authHeader, reqArgs,
					false);
		} catch (Exception ex) {
			// Any error is logged and leaves ret null, which the result step treats as no reply.
			AppLog.logVerbose("profile request exception", ex.toString());
		}
		
		return ret;
	}
	
	protected void handleFollowResult(String result) {
		if (result != null) {
			try {
				JSONObject jsonRequest = new JSONObject(result);
				String status = jsonRequest.getString("sts").trim();
				
				if (status.equals("OK")) {
				    String msg = null;
					// The flag changes only when it really flips, so a "follow" success for a user
					// who is already followed shows no toast.
					if (action.equals("follow") && !profile.isFollowed) {
						profile.isFollowed = true;
						msg = "You started to follow this user.";
					} else if (action.equals("stop") && profile.isFollowed) {
						profile.isFollowed = false;
						msg = "You stopped following this user.";
					} else if (action.equals("addfrnd")) {
						msg = "You sent this user a friend request.";
					}
					
					if (msg != null) {
				        Toast t = Toast.makeText(profile.context, msg, Toast.LENGTH_SHORT);
				        t.show();
					}
				} else {
				    // getString throws when "msg" is missing; that lands in the catch below, and
				    // no toast is shown.
				    String msg = jsonRequest.getString("msg");
				    if (msg != null && msg.length() > 0) {
                        Toast t = Toast.makeText(profile.context, msg, Toast.LENGTH_SHORT);
                        t.show();				        
				    }
				}
			
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			AppLog.logVerbose("json ret", "NULL");
		}

		// This runs whatever the reply was, so the progress dialog closes even after a failed or
		// unparsable request.
		if (profile.requestProgress != null) {
			try {
				profile.requestProgress.dismiss();
			} catch (Exception ee) {
			}
			profile.requestProgress = null;
		}

	}
	
	@Override
	protected String doInBackground(Object... params) {
		return sendFollowRequest(params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		handleFollowResult(result);
	}

}
