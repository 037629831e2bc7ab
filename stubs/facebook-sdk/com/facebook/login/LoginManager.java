package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's login manager (sign-in service, not rebuilt). A login shows no
 * screen: on the main thread it answers the registered callback as cancelled, unless a test has
 * set a token with setTestToken, which it then returns as the login result.
 */
public final class LoginManager {
	private static final LoginManager instance = new LoginManager();
	private static AccessToken testToken;

	private FacebookCallback<LoginResult> callback;

	/** The login manager. */
	public static LoginManager getInstance() {
		return instance;
	}

	/** Sets the login behaviour; the stand-in has only one. */
	public void setLoginBehavior(LoginBehavior behavior) {
	}

	/** Registers the callback that gets the login's outcome. */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	/** Logs in with the given read permissions. */
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		final FacebookCallback<LoginResult> target = callback;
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
					target.onSuccess(new LoginResult(token));
				}
			}
		});
	}

	/** For tests: the token a login returns; null makes logins answer as cancelled. */
	public static void setTestToken(AccessToken token) {
		testToken = token;
	}
}
