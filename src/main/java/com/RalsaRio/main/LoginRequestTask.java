/*
 * Posts the activity's SSO id, email and name to the login endpoint off the UI thread. The reply,
 * which may be null or empty, goes to handleServerResponse on the UI thread.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.RalsaRio.util.AppLog;

import java.util.Hashtable;

class LoginRequestTask extends AsyncTask
{final FacebookLoginActivity activity;
LoginRequestTask(FacebookLoginActivity a)
{super(); this.activity = a;}
protected String requestLogin(String... params)
{String result;
	try{String url = "https://www.appserver.example/iui/LoginFacebook.php";
	// Hashtable rejects null values, so a missing id, email or name throws here and the catch
	// yields a null result.
	Hashtable<String, String> postValues = new Hashtable<String, String>();
	postValues.put("ssoID", activity.ssoId);
	postValues.put("email", activity.ssoEmail);
	postValues.put("name", activity.ssoName);
	result = MediaHelper.httpPost(url, "", postValues);
	  // retry once on an empty reply
	  if (TextUtils.isEmpty(result))
	  {result = MediaHelper.httpPost(url, "", postValues);
	  }} catch (Exception e){
	  AppLog.logVerbose("PMMList, SendPMMTask:Exception", "Exception:"+e.getMessage());
	  result = null;}
return result;}
protected void handleResponse(String response)
{activity.handleServerResponse(response);}
@Override
protected Object doInBackground(Object[] params)
{return requestLogin((String[])params);}
@Override
protected void onPostExecute(Object result)
{handleResponse((String) result);
} 
}
