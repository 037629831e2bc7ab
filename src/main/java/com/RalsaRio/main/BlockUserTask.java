/*
 * Blocks a user off the UI thread: the background step passes the first argument to
 * talk.blockUser, and the result step dismisses the Talk screen's progress and shows a toast with
 * the outcome.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.RalsaRio.util.AppLog;

class BlockUserTask extends AsyncTask {
	final Talk talk;

	BlockUserTask(Talk talk) {
		super();
		this.talk = talk;
	}

	protected String postTalk(String... args) {
		String result = null;
		try {
			String msg = args[0];
			result = talk.blockUser(msg);
		} catch (Exception e) {
			AppLog.logVerbose("TalkPostTask:TalkManager.postTalk ",
					e.toString());
		}
		return result;
	}

	/**
	 * Only a status starting with OK shows the blocked toast. Other non-empty text shows nothing,
	 * and null or empty shows the error toast; a background exception also gives null.
	 */
	protected void onPostResult(String status) {
		talk.dismissProgress();
		if (!TextUtils.isEmpty(status)) {
			try {
				if (status.startsWith("OK")) {
					String re = "You have blocked " + talk.friendName;
					talk.showToast(re);
				}
			} catch (Exception e) {
				AppLog.logVerbose("DeleteThreadTask : onPostExecute:",
						e.toString());
			}
		} else {
			String error = "An error has occured, please try again later.";
			talk.showToast(error);
		}
	}

	@Override
	protected Object doInBackground(Object[] x) {
		return postTalk((String[]) x);
	}

	@Override
	protected void onPostExecute(Object x) {
		onPostResult((String) x);
	}
}
