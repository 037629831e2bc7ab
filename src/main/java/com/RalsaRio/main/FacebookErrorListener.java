package com.RalsaRio.main;

/**
 * Completion callback of the feed post: closes the share screen it was created for.
 */
class FacebookErrorListener implements com.facebook.GraphRequest.Callback {
	final FacebookShareActivity activity;

	FacebookErrorListener(FacebookShareActivity shareActivity) {
		activity = shareActivity;
	}

	@Override
	public void onCompleted(com.facebook.GraphResponse result) {
		activity.finish();
	}
}
