package com.RalsaRio.main;

import org.json.JSONObject;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.RalsaRio.object.TalkWebApi;
import com.RalsaRio.util.AppLog;

/**
 * Deletes a thread of TalkInboxnew on the server; on OK its settings are cleared and the
 * threads reload.
 */
class DeleteThreadTask3 extends AsyncTask {
	final TalkInboxnew inbox;
	String threadId;

	DeleteThreadTask3(TalkInboxnew inbox) {
		this.inbox = inbox;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		threadId = ((String[]) params)[0];
		return TalkWebApi.deleteGroup(threadId);
	}

	@Override
	protected void onPostExecute(Object result) {
		inbox.dismissProgress();
		String response = (String) result;
		if (TextUtils.isEmpty(response)) {
			inbox.showToast("An error has occured, please try again later.");
			return;
		}
		try {
			String status = new JSONObject(response).getString("sts").trim();
			if (status.equals("OK")) {
				inbox.showToast("You have deleted the thread ");
				inbox.clearUserPrefs(threadId);
				inbox.refreshThreads();
			} else {
				inbox.showToast(status);
			}
		} catch (Exception e) {
			AppLog.logVerbose("DeleteThreadTask3", e.toString());
			inbox.showToast("An error has occured, please try again later.");
		}
	}
}
