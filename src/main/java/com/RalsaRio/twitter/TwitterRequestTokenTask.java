package com.RalsaRio.twitter;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

import twitter4j.auth.RequestToken;

/**
 * Asks Twitter for a request token with the given callback URL.
 */
class TwitterRequestTokenTask extends AsyncTask<String, Void, RequestToken> {

	final TwitterLoginActivity activity;

	TwitterRequestTokenTask(TwitterLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	protected RequestToken doInBackground(String... params) {
		try {
			return activity.twitter.getOAuthRequestToken(params[0]);
		} catch (Exception e) {
			AppLog.logError("TwitterLogin", e.toString());
			return null;
		}
	}

	@Override
	protected void onPostExecute(RequestToken token) {
		activity.onRequestToken(token);
	}
}
