/*
 * Shows a progress message, checks the login with two arguments in the background, and opens the
 * talk screen when the check passes. On any result other than "OK", including the null left by an
 * exception, the owner finishes once progress is hidden.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.RalsaRio.util.AppLog;

class TalkPostTask2 extends AsyncTask<String, Void, String> {
	final TalkIUI owner;

	TalkPostTask2(TalkIUI owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		owner.showProgress("Processing...");
	}

	@Override
	protected String doInBackground(String... args) {
		String result = null;
		try {
			// args must hold at least two values.
			boolean started = FFMApp.checkLogin(args[0], args[1]);

			if (started) {
				// Runs on the background thread, before onPostExecute.
				owner.openTalkScreen();
				result = "OK";
			} else {
				result = "NO";
			}
		} catch (Exception e) {
			AppLog.logVerbose("TalkPostTask:TalkManager.postTalk ", e.toString());
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		owner.hideProgress();
		if (TextUtils.isEmpty(result) || (!result.equals("OK"))) {
			owner.finish();
		}
	}

}
