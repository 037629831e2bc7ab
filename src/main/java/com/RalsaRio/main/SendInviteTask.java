/*
 * Posts the invite request in the background and handles the reply on the UI thread. A null reply,
 * from an exception or from postInviteRequest itself, shows an error toast; a reply whose trimmed
 * sts field is OK goes to sendInvitesForResponse.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class SendInviteTask extends AsyncTask {
	SendInviteTask(SMSFriendInvite smsfriendinvite) {
		super();
		activity = smsfriendinvite;
	}

	protected String requestInBackground(Integer... requestTypes) {
		String result = null;
		try {
			int requestType = requestTypes[0];
			result = activity.postInviteRequest();
		} catch (Exception e) {
		}
		return result;
	}

	protected void handleResponse(String result) {
		activity.progressDialog.dismiss();
		try {
			if (null != result) {
				JSONObject resultJson = new JSONObject(result);
				String status = resultJson.getString("sts").trim();

				// Any other status is dropped with no message; a value of " OK " still counts
				// after trimming.
				if (status.equals("OK")) {
					activity.sendInvitesForResponse(resultJson);
				}
			} else {
				Toast.makeText(activity,
						"An error occured. Please try again later",
						Toast.LENGTH_LONG).show();
			}

		}

		catch (Exception ex) {
			// Invalid JSON or a missing sts field lands here.
			AppLog.logVerbose("error", ex.toString());
			Toast.makeText(activity,
					"An error occured. Please try again later",
					Toast.LENGTH_LONG).show();
			return;
		}

	}

	final SMSFriendInvite activity;

	@Override
	protected Object doInBackground(Object[] objects) {
		return requestInBackground((Integer[]) objects);
	}

	@Override
	protected void onPostExecute(Object o) {
		handleResponse((String) o);
	}
}
