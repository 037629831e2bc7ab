package com.RalsaRio.main;

/**
 * Listener bound to the share activity it was created for.
 */
class FacebookErrorListener implements com.facebook.am {
	final FacebookShareActivity activity;

	FacebookErrorListener(FacebookShareActivity shareActivity) {
		activity = shareActivity;
	}

	@Override
	public void a(com.facebook.aw result) {
		a(result);
	}
}
