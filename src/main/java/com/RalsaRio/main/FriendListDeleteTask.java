/*
 * Deletes the whole friend list off the UI thread and reports the outcome on it. doInBackground
 * calls the members screen's delete request, and onPostExecute reads the "sts" field of the JSON
 * reply. A status of "OK" shows a toast, returns RESULT_OK with a "delete" flag and finishes the
 * screen. Any other status is shown as a toast.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

public class FriendListDeleteTask extends AsyncTask<String, Integer, String> {
	
	final FriendListMembers members;

	public FriendListDeleteTask(FriendListMembers members) {
		super();
		this.members = members;
	}
	
	protected String deleteFriendList(String... params) {
		String result;

		try {
			// Any exception becomes a null result, which the UI-thread handler reports as a failure.
			result = members.deleteList();
		} catch (Exception e) {
			AppLog.logVerbose("TalkPostTask:fetchingview. View.GONE ", e.toString());
			result = null;
		}
		return result;
	}

	protected void handleDeleteResult(String result) {
		if(result != null) {
			try {
				JSONObject root = new JSONObject(result);
				String status = root.getString("sts");
				status = status.trim();
				// The status is trimmed first, so surrounding whitespace in the reply still
				// matches "OK".
				if(status.equals("OK")) {
					members.showToast("Friend list has been deleted");
        			final Bundle extras = new Bundle();
        			extras.putBoolean("delete", true);

        			Intent output = new Intent();
        			output.putExtras(extras);
        			members.setResult(Activity.RESULT_OK, output);
        			members.finish();
				} else {
					members.showToast(status);
				}
			} catch(Exception e){
				AppLog.logVerbose("TalkPostTask:onPostExecute:", e.toString());
			}
		} else {
			members.showToast("Friend list could not be deleted");
		}
		// Reached for every result, including null results, failed statuses and parse errors.
		if(members.progressDialog != null) {
			try {
				members.progressDialog.dismiss();
			} catch(Exception e) {

			}
			// Because the field is set to null, a later call skips the dismissal through the null
			// check above.
			members.progressDialog = null;
		}

	}

	@Override
	protected String doInBackground(String... params) {
		return deleteFriendList(params);
	}
	@Override
	protected void onPostExecute(String result) {
		handleDeleteResult(result);
	}
}
