/*
 * Sends push registration data to the server in the background and logs the outcome. The first
 * argument is the action type. For any type other than update, a second argument holds the
 * registration id, and an empty id ends the task with an empty reply and no post. When a user is
 * logged in, the post also carries the session key and user id, and an update adds each
 * notification setting as 1 or 0.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.Hashtable;

import org.json.JSONObject;

import com.RalsaRio.util.AppLog;

/**
 * sends the GCM reg id and notification settings to the server
 */
class GcmRegisterTask extends AsyncTask<String, Void, String> {
	final FFMApp app;
	
	GcmRegisterTask(FFMApp app) {
		super();
		this.app = app;
	}

    @Override
	protected String doInBackground(String... param) {
		try {
			String actType = param[0];
			
			Hashtable<String,String> nv_pair = new Hashtable<String, String>();
			nv_pair.put("act_type", actType);
			
			if (!actType.equals("update")) {
				String regId = param[1];
				if (TextUtils.isEmpty(regId)) return "";
				nv_pair.put("reg_id", regId);
			}
			nv_pair.put("app_version", FFMApp.getVersion());
			
			String url = "https://mm3.server.example/api/GCMFFMRegister.php";
			// Stays empty when no one is logged in, so the post goes out without a session key.
			String sKey = "";
			
			if (FFMApp.isLoggedIn()) {
				AppLog.logVerbose(FFMApp.logTag, "FFMApp, GCMFFMRegisterTask, doInBackground, act_type="+actType);			
				sKey = FFMApp.account.getSessionKey();
				
				nv_pair.put("user_id", FFMApp.account.getUserId());
				if (actType.equals("update")) {
					nv_pair.put("talk_notif", FFMApp.account.isTalkNotif() ? "1" : "0");
					nv_pair.put("talk_popup", FFMApp.account.isTalkPopup() ? "1" : "0");
					nv_pair.put("pm_notif", FFMApp.account.isPmNotif() ? "1" : "0");
					nv_pair.put("pmm_notif", FFMApp.account.isPmmNotif() ? "1" : "0");
					nv_pair.put("like_notif", FFMApp.account.isLikeNotif() ? "1" : "0");
					nv_pair.put("friend_notif", FFMApp.account.isFriendNotif() ? "1" : "0");
					nv_pair.put("visitor_notif", FFMApp.account.isVisitorNotif() ? "1" : "0");
					nv_pair.put("notif_sound", FFMApp.account.isSoundNotif() ? "1" : "0");
					nv_pair.put("notif_vibrate", FFMApp.account.isVibrateNotif() ? "1" : "0");
					nv_pair.put("pic_chat_notif", FFMApp.account.isPicChatNotif() ? "1" : "0");
				}
			}

			// An update never adds reg_id, so the server receives only the settings and the user
			// id.
			String json = MediaHelper.httpPost(url, sKey, nv_pair);
			return json;
			
		} catch(Exception ex) {
			AppLog.logVerbose(FFMApp.logTag, "FFMApp, GCMFFMRegisterTask, Exception="+ex.toString());
		}		
		return null;
	}
	
	/**
	 * log the result
	 */
	@Override
	protected void onPostExecute(String json) {
		// The empty reply from a skipped registration and the null reply from an exception both
		// end in the else branch.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject obj = new JSONObject(json);
				String status = obj.getString("status").trim();
				String type = obj.has("act_type") ? obj.getString("act_type") : "";
				
				AppLog.logVerbose(FFMApp.logTag, "FFMApp, GCMFFMRegisterTask, onPostExcute, status="+status+", type="+type);
				
			} catch (Exception ex) {
				AppLog.logVerbose(FFMApp.logTag, "FFMApp, GCMFFMRegisterTask, onPostExcute, status=OK");
			}
		} else {
			AppLog.logVerbose(FFMApp.logTag, "FFMApp, GCMFFMRegisterTask, onPostExcute, json = null");
		}
	}
}
