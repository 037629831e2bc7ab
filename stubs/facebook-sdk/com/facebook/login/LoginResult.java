package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for the Facebook SDK's login result: getAccessToken() is the new access token.
 */
public class LoginResult {
	private final AccessToken accessToken;

	LoginResult(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/** The access token of the login. */
	public AccessToken getAccessToken() {
		return accessToken;
	}
}
