/*
 * Sends the phone verification request off the main thread and returns the reply to ConfirmPhone.
 * doInBackground posts the activity's params, with the user's credentials, to the first URL given
 * to execute. onPostExecute dismisses any progress dialog and passes the reply, or null on
 * failure, to handleVerificationResponse.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.RalsaRio.util.AppLog;

import java.util.Hashtable;

class ConfirmPhoneTask extends AsyncTask
{
  final ConfirmPhone activity;
  ConfirmPhoneTask(ConfirmPhone a)
  {
	  activity = a;
  }
  public String postRequest(String serverUrl, Hashtable params)
  {
	  String response;
	  try
		{
	        AppLog.logVerbose("ConfirmPhone,serverUrl", serverUrl);
	        
			response = MediaHelper.httpPost(serverUrl,activity.user.getCredentials(),params);
		} 
		catch (Exception e) 
		{
			AppLog.logVerbose("Exception",e.toString());
			// Any exception during the post becomes a null response, which the retry check treats
			// as empty.
			response = null;
		}	
      return response;
  }
	protected String requestInBackground(String... urls)
	{
	  String response;
	  String server = urls[0];
	  String request_url = server;
	  
	  try
	  {
	    response = postRequest(request_url,activity.params);
		// retry once on an empty response
		if(TextUtils.isEmpty(response))
		{
		  response = postRequest(request_url,activity.params);
		}
	  } 
	  catch (Exception e) 
	  {
	    response = null;
	  }
	  return response;
	}
    protected void handleResult(String result) 
    {
      try
 	  {
 	    if(activity.progressDialog!=null)
 	    {
      	  activity.progressDialog.dismiss();
 	    }
        activity.handleVerificationResponse(result);
 	  } 
 	  catch (Exception e)
 	  {
 	  }	
    }
    @Override
    protected Object doInBackground(Object... args)
    {
	  // Callers must pass a String array to execute, or this cast throws.
	  return requestInBackground((String[])args);
    }
    @Override
    protected void onPostExecute(Object result)
    {
	  handleResult((String)result);
    }
}
