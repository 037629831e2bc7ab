/*
 * Asks the server in the background whether the account has a valid FFM id, posting only the
 * session key with empty parameters. Back on the main thread, it reveals the activity's FFM id
 * button when the reply has sts OK and no valid key. Network errors are logged and leave a null
 * reply, and null, unparsable or non-OK replies leave the button as it is.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

class FFMIdCheckTask extends AsyncTask<String, Void, String> {
	final FFMAccountEdit activity;
	
	FFMIdCheckTask(FFMAccountEdit account) {
		activity = account;
	}
	
	protected String requestCheck(String... account) {
    	String urlString = activity.account.baseUrl + "api/checkValidFFMID.php";
    	
    	String json = null;
		try {
			String sKey = activity.account.sessionKey;
			Hashtable<String,String> params = new Hashtable<String, String>();
			
			json = activity.helper.requestPost(urlString, sKey, params, false);
			
		} catch (Exception ex) {
			Log.v("ffmList:NewMsgCountChecker","Exception:"+ex.getMessage());
		}
    	
    	return json;
   	} 

	/**
	 * shows the FFM id button when the server reports no valid id
	 */
	protected void showCheckResult(String json) {
		if (json!=null) {			
			try {
				JSONObject obj = new JSONObject(json);
    			String status = obj.getString("sts").trim();
    			if (status.equals("OK")) {
    				if (!obj.has("valid")) {
    					activity.ffmIdButton.setVisibility(View.VISIBLE);
    				}
    			}
    		} catch(JSONException ex) {
    			ex.printStackTrace();
    		}				
		}
	}
  
	@Override
	protected String doInBackground(String... account) {
		return requestCheck(account);
   	} 
  
	@Override
	protected void onPostExecute(String result) {
		showCheckResult(result);
	}
}
