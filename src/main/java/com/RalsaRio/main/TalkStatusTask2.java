/*
 * Checks a talk status in the background and acts on the answer. fetchStatus passes its first
 * parameter to TalkWebApi.getTalkStatus and returns the raw reply. handleStatus dismisses the
 * profile's progress, calls openTalk when "sts" is "OK", and otherwise shows the status text as a
 * toast.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.RalsaRio.object.TalkWebApi;
import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class TalkStatusTask2 extends AsyncTask<String, Void, String> {
	
    TalkStatusTask2(FFMUserProfile profile) {
        this.profile = profile;
    }

    final FFMUserProfile profile;
	
	protected String fetchStatus(String ... params) {
		String status = null;
		try {
			status = TalkWebApi.getTalkStatus(params[0]);
		} catch (Exception ex) {
			// Errors are logged and yield null, which the result step reports with a generic error
			// toast.
			AppLog.logVerbose("Exception", "ChecTalkStatusTask:"
					+ ex.toString());
		}
		return status;
	}

	protected void handleStatus(String result) {
		// The progress is dismissed before any parsing, so it closes on every outcome.
		profile.dismissProgress();
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonStatus = new JSONObject(result);
				String status = jsonStatus.getString("sts")
						.trim();
				// Any status other than "OK" is shown to the user exactly as the server sent it.
				if (status.equals("OK"))
					profile.openTalk();
				else
					profile.showToast(status);

			} catch (Exception ex) {
				// An unparsable reply or a missing "sts" is only logged, and the user sees no
				// message.
				AppLog.logVerbose(
								"Exception",
								"ChecTalkStatusTask:onPostExecute:"
										+ ex.toString());
			}
		} else {
		    profile.showToast("TAn error has occured, please try again later.");
		}
	}

	@Override
	protected String doInBackground(String... params) {
		return fetchStatus(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleStatus(result);
	}
}
