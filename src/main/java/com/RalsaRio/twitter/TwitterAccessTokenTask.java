package com.RalsaRio.twitter;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

import twitter4j.auth.AccessToken;

/**
 * Trades the authorised request token and its verifier for an access token.
 */
class TwitterAccessTokenTask extends AsyncTask<String, Void, AccessToken> {

	final TwitterLoginActivity activity;

	TwitterAccessTokenTask(TwitterLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	protected AccessToken doInBackground(String... params) {
		try {
			return activity.twitter.getOAuthAccessToken(activity.requestToken, params[0]);
		} catch (Exception e) {
			AppLog.logError("TwitterLogin", e.toString());
			return null;
		}
	}

	@Override
	protected void onPostExecute(AccessToken token) {
		if (token == null) activity.onAccessToken(null, null);
		else activity.onAccessToken(token.getToken(), token.getTokenSecret());
	}
}
