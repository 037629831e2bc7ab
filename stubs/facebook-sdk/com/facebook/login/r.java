package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's login manager, under the short name the app's code uses
 * (sign-in service, not rebuilt). A login shows no screen: on the main thread it answers the
 * registered callback as cancelled, unless a test has set a token with setTestToken, which it
 * then returns as the login result.
 */
public final class r {
	private static final r instance = new r();
	private static AccessToken testToken;

	private FacebookCallback<y> callback;

	/** The login manager. */
	public static r a() {
		return instance;
	}

	/** Sets the login behaviour; the stand-in has only one. */
	public void a(g behavior) {
	}

	/** Registers the callback that gets the login's outcome. */
	public void a(CallbackManager callbackManager, FacebookCallback<y> callback) {
		this.callback = callback;
	}

	/** Logs in with the given read permissions. */
	public void a(Activity activity, Collection<String> permissions) {
		final FacebookCallback<y> target = callback;
		final AccessToken token = testToken;
		if (target == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token == null) {
					target.onCancel();
				} else {
					target.onSuccess(new y(token));
				}
			}
		});
	}

	/** For tests: the token a login returns; null makes logins answer as cancelled. */
	public static void setTestToken(AccessToken token) {
		testToken = token;
	}
}
