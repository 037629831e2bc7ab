/*
 * Receives the outcome of a Facebook app invite shown from FBUserList. On success the untyped
 * result is cast to AppInviteDialog.Result before it reaches handleShareResult, so any other
 * result type throws ClassCastException.
 */
package com.RalsaRio.main;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

class FacebookShareCallback implements FacebookCallback {
    final FBUserList activity;

    FacebookShareCallback(FBUserList a) {
        activity = a;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
    }

    @Override
    public void onSuccess(Object value) {
        handleShareResult((com.facebook.share.widget.AppInviteDialog.Result) value);
    }

    public void handleShareResult(final com.facebook.share.widget.AppInviteDialog.Result result) {
    }
}
