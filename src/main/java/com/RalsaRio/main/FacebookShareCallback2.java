/*
 * Result callback for the app invite dialog: cancel, error and success all return without acting,
 * so the share screen is left as it is whatever the outcome.
 */
package com.RalsaRio.main;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

class FacebookShareCallback2 implements FacebookCallback<com.facebook.share.widget.AppInviteDialog.Result> {
	final FacebookShareActivity activity;

	FacebookShareCallback2(FacebookShareActivity shareActivity) {
		activity = shareActivity;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(FacebookException error) {
	}

	@Override
	public void onSuccess(com.facebook.share.widget.AppInviteDialog.Result result) {
	}
}
