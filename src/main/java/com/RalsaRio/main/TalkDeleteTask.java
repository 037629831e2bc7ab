/*
 * Deletes a talk thread on the server, then cleans up locally. The background step sends the
 * thread id to the web API. On an "OK" status the result step clears the thread's stored prefs,
 * removes it from the local database with a LocalThreadDeleteTask and reloads the inbox; any other
 * status is shown as a toast.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.RalsaRio.object.TalkWebApi;
import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class TalkDeleteTask extends AsyncTask<String, Void, String> {
	final TalkInbox inbox;
	/**
	 * Set in doInBackground and read in onPostExecute, which always runs after it.
	 */
	String threadId;

	TalkDeleteTask(TalkInbox inbox) {
		super();
		this.inbox = inbox;
	}

	@Override
	protected String doInBackground(String... args) {
		String response = null;
		try {
			threadId = args[0];
			response = TalkWebApi.deleteGroup(threadId);
		} catch (Exception e) {
			AppLog.logVerbose("TalkPostTask:TalkManager.postTalk ", e.toString());
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		// Hidden first, so every outcome, errors included, clears the progress display.
		inbox.hideProgress();
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jo = new JSONObject(result);
				String sts = jo.getString("sts").trim();
				if (sts.equals("OK")) {
					inbox.showToast("The talk has been deleted.");

					inbox.clearTalkPrefs(threadId);
					LocalThreadDeleteTask dtask = new LocalThreadDeleteTask();
					dtask.execute(threadId);

					inbox.loadTalks();
				} else {
					inbox.showToast(sts);
				}
			} catch (Exception e) {
				AppLog.logVerbose("DeleteThreadTask : onPostExecute:", e.toString());
			}
		} else {
			inbox.showToast("An error has occured, please try again later.");
		}
	}

}
