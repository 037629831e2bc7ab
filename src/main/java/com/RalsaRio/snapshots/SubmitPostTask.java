/*
 * Submits the snapshot through the activity off the UI thread. Back on the UI thread it reads the
 * JSON reply's "sts" field, finishes the activity when that is "OK", and hides the fetching
 * overlay in every case.
 */
package com.RalsaRio.snapshots;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class SubmitPostTask extends AsyncTask<String, Void, String> {
	final SendActivity activity;	
	SubmitPostTask(SendActivity activity) {
		this.activity = activity;
	}
    /**
     * Any exception from submitSnapshot turns into a null response.
     */
    protected String send(String... params)
    {
      String param = params[0];
      String response = null;
      try
      {
    	  response  = activity.submitSnapshot();
      }
      catch (Exception e)
      {
      }
      return response;
    }

    protected void handleResponse(String response)
    {
      // A null response, from failure or exception, skips handling but still hides the overlay.
      if (response == null)
      {
          if (activity.fetchingLayout != null) {
              activity.fetchingLayout.setVisibility(View.GONE);
          }
      }
      if (response != null)
      {
      try
      {
          JSONObject json = new JSONObject(response);
          // A missing "sts" key throws JSONException, which is caught below; the value is trimmed,
          // so " OK " also counts as success.
          String sts = json.getString("sts").trim();
         if (sts.equals("OK"))
        {
        	AppLog.logVerbose("POST ", "POST SUCCESS");
  
        	activity.finish();
        }
		else
		{
        	AppLog.logVerbose("POST ", "POST FAILED");

		}
      }
      catch (Exception e) {
    	  AppLog.logVerbose("fetchchatlist exception", e.toString());
            
      } finally {
          // Runs on success, on a failed status and on parse errors alike; on success the activity
          // is already finishing.
          if (activity.fetchingLayout != null && activity.fetchingLayout.getVisibility() != View.GONE) {
              activity.fetchingLayout.setVisibility(View.GONE);
          }    	  
      }
      }
    }

	@Override
	protected String doInBackground(String[] params) {
		return this.send(params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		this.handleResponse(result);
	}
	
}
