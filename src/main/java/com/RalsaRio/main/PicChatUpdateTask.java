/*
 * Posts the user's pic chat setting, taken from the second argument as given, to the profile edit
 * endpoint under the account's blog URL in the background, then logs the reply's status. It needs
 * a logged-in account, because the URL, session key and user id all come from it. Any exception,
 * including a missing argument, is logged and yields a null reply, which onPostExecute ignores.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.Hashtable;

import org.json.JSONObject;

import com.RalsaRio.util.AppLog;

/**
 * updates the user's pic chat setting on the server
 */
class PicChatUpdateTask extends AsyncTask<String, Void, String> {
	final FFMApp app;
	
	PicChatUpdateTask(FFMApp app) {
		super();
		this.app = app;
	}

    @Override
	protected String doInBackground(String... param) {
		String json = null;
		try {
			String source = param[0];
			String picChat = param[1];
			String action = "picChat";	
				
			String url = FFMApp.account.getBlogUrl() + "iui/wprofEditAppCrypt.php";
			String sKey = FFMApp.account.getSessionKey();
				
			Hashtable<String,String> nv_pair = new Hashtable<String, String>();
			nv_pair.put("post", "1");
			nv_pair.put("action", action);
			nv_pair.put("uid", FFMApp.account.getUserId());
			nv_pair.put("picChat", picChat);

			json = MediaHelper.httpPost(url, sKey, nv_pair);
			
		} catch(Exception ex) {
			AppLog.logVerbose(FFMApp.logTag, "FFMApp, UpdateUserProfilePicChatTask, Exception="+ex.toString());
		}		
		return json;
	}
	
	/**
	 * log the result
	 */
	@Override
	protected void onPostExecute(String json) {
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject obj = new JSONObject(json);
				String status = obj.getString("status");	
				AppLog.logVerbose(FFMApp.logTag, "FFMApp, UpdateUserProfilePicChatTask, onPostExcute, status="+status);
			} catch (Exception ex) {
				AppLog.logVerbose(FFMApp.logTag, "FFMApp, UpdateUserProfilePicChatTask, onPostExcute Exception, e="+ex.toString());
			}
		}
	}
}
