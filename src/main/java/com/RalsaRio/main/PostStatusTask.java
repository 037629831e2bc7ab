/*
 * AsyncTask that calls status.fetchStatuses on a worker thread, then dismisses postDialog on the
 * UI thread and applies the JSON reply. A reply whose sts is OK either confirms a post, which
 * finishes the activity in compose mode, or merges the arr list into the status items. Either way,
 * reloading is set when anything was added.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts a status when b[0] (mood) or b[1] (text) is non-null, otherwise fetches. Both go through
 * fetchStatuses with four arguments.
 */
class PostStatusTask extends AsyncTask<String,Void,String> {
	final PublicStatus status;
	/**
	 * A non-null value marks a post rather than a fetch; it is set in the background and read in
	 * onPostResult.
	 */
	String message;
	
	PostStatusTask(PublicStatus activity) {
		status = activity;
	}
	
	@Override
    protected String doInBackground(String ...params) {
		return postStatus(params);
    }
    
    @Override
    protected void onPostExecute(String ret) {
    	onPostResult(ret);
    }
    
    protected String postStatus(String ...params) {
    	try {
			message = params[0] != null ? params[0] : params[1];
			String response = status.fetchStatuses(params[0], params[1], params[2], params[3]);
			return response;
		} catch (Exception e) {}
		return null;
    }

    protected void onPostResult(String result) {
		if (status.postDialog != null) {
			try {
				status.postDialog.dismiss();
			} catch (Exception e) {}
	        status.postDialog = null;
		}
    	// Because && binds tighter than ||, this returns when the activity has stopped or when a
    	// fetch is no longer the current fetchTask; a post always proceeds.
    	if (status.stopped || (status.fetchTask == null || status.fetchTask != this) && message == null) {
    		return;
    	}
    	Boolean ret = false;
    	// rollOffset counts the statuses this reply added.
    	status.rollOffset = 0;
    	if (result != null) {
    		try {
	    		JSONObject jobj = new JSONObject(result);
	    		if (jobj.getString("sts").trim().equals("OK")) {
	    			if (message != null) {
	    				if (status.composeMode) {
    						Toast.makeText(status.appContext, "Your new status has been posted.", Toast.LENGTH_SHORT).show();
    						Intent intent = new Intent();    					    
						    status.setResult(Activity.RESULT_OK, intent);
						    status.finish();
						    return;
	    				}
	    			} else if (jobj.has("arr")) {
			    		JSONArray uarr = jobj.getJSONArray("arr");
			    		Integer count = Integer.valueOf(uarr.length());
			    		// Entries are walked from last to first; each one addStatus accepts bumps
			    		// rollOffset, so accepting 3 of 5 entries leaves 3.
			    		for (Integer index = count - 1; index >= 0; index--) {
				    		JSONObject jj = uarr.getJSONObject(index);
				    		if (status.addStatus(jj)) {
				    			ret = true;
				    			status.rollOffset++;
				    		}
			    		}
			    		if (ret) {
		    				status.reloading = true;
			    		}
	    			}
	    			// A fetching layout that is still shown also forces a reload.
	    			if (status.fetchingLayout != null && status.fetchingLayout.getVisibility() != View.GONE) {
	    				status.reloading = true;
	    			}
	    		}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	} else {
    		AppLog.logVerbose("json ret", "NULL");
    		if (message != null) {
    			Toast.makeText(status.appContext, "Your new status could not be posted.", Toast.LENGTH_SHORT).show();
    		}
    	}
    	// Reached after a fetch, a failed post or a non-compose post; the compose-mode finish
    	// returns before this line.
    	status.fetchTask = null;
    }
}
