/*
 * Runs checkIfFfmUser() off the UI thread. Back on the UI thread, it returns the JSON to the
 * caller as the "ssoUserJson" extra with RESULT_OK and finishes the activity.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

class ShareUploadTask extends AsyncTask
{final FacebookLoginShare share;
ShareUploadTask(FacebookLoginShare s)
{super(); this.share = s;}
protected String fetchUserJson(Integer... idfav){return share.checkIfFfmUser();}
protected void deliverResult(String result)
{try{        
	// A null result shows a toast and returns from inside the try, so finish() is skipped and the
	// activity stays open.
	if (result == null)
{Toast.makeText(share.activity, "Network problem, please try again.", Toast.LENGTH_LONG).show();
return;
}

Intent returnIntent = new Intent();
returnIntent.putExtra("ssoUserJson", result);
share.setResult(Activity.RESULT_OK, returnIntent);
}catch (Exception e) {AppLog.logVerbose("Exception", e.toString());}
share.finish();}
protected Object doInBackground(Object[] params)
{return fetchUserJson((Integer[])params);}
protected void onPostExecute(Object result)
{deliverResult((String) result);} 
}
