/*
 * Asks the web API for a talk's status by the given id and, back on the UI thread, opens the talk
 * when the reply's sts field is "OK". Any other status text is shown as a toast, and a null or
 * empty reply shows a generic error toast. Parse errors are only logged.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.RalsaRio.object.TalkWebApi;
import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class TalkStatusCheckTask extends AsyncTask<String, Void, String> {
	final TalkFriendList friendList;

	TalkStatusCheckTask(TalkFriendList friendList) {
		super();
		this.friendList = friendList;
	}

	@Override
	protected String doInBackground(String... args) {
		String response = null;
		try {
			response = TalkWebApi.getTalkStatus(args[0]);
		} catch (Exception e) {
			AppLog.logVerbose("Exception", "ChecTalkStatusTask:" + e.toString());
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jo = new JSONObject(result);
				// trim lets the status match even when the server pads it with whitespace.
				String sts = jo.getString("sts").trim();
				if (sts.equals("OK")) {
					friendList.openTalk();
				} else {
					friendList.showToast(sts);
				}
			} catch (Exception e) {
				AppLog.logVerbose("Exception", "ChecTalkStatusTask:onPostExecute:" + e.toString());
			}
		} else {
			friendList.showToast("An error has occured, please try again later.");
		}
	}

}
