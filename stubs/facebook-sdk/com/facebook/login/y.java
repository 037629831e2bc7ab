package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for the Facebook SDK's login result, under the short name the app's code uses: a()
 * is the new access token.
 */
public class y {
	private final AccessToken accessToken;

	y(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/** The access token of the login. */
	public AccessToken a() {
		return accessToken;
	}
}
