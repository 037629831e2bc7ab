/*
 * Background task that sends a reshare with four string parameters in order: message, caption,
 * title and tag. Any exception from the send leaves the result null, and a null result shows
 * nothing. An OK status shows a short success toast; anything else is only logged.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class ReshareTask extends AsyncTask<String, Void, String> {
	final FFMPMMList list;
    ReshareTask(FFMPMMList list) {
    	this.list = list;
    }

	@Override
	protected String doInBackground(String... chatparams) {
    	String msg = chatparams[0];
    	String caption = chatparams[1];
    	String title = chatparams[2];
    	String tag = chatparams[3];
		String response = null;
		try {
			response = list.sendMessage(msg, caption, title, tag);
		} catch(Exception e) {

		}
		return response;
	}

	@Override
    protected void onPostExecute(String resText) {
		showReshareResult(resText);
	}

	protected void showReshareResult(String resText) {
		if(resText != null)
        {
        	try
            {
		        JSONObject jObject =  new JSONObject(resText);
	        	// Trimmed before comparing, so surrounding whitespace still counts as OK.
	        	String sts = jObject.getString("sts").trim();
		        if(sts.equals("OK"))
		        {
		        	Toast.makeText(list.context, list.getString(R.string.resharesuccess),  Toast.LENGTH_SHORT).show();
		        }
		        else
		        	AppLog.logVerbose("POST ", "POST FAILED");
            }catch (Exception e)
            {
        	   // Malformed JSON or a missing sts key end here.
        	   AppLog.logVerbose("fetchchatlist exception", e.toString());
            }
        }
	}

}
