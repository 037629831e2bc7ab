package com.facebook;

import java.util.Date;

/**
 * Stand-in for the Facebook SDK's access token (sign-in service, not rebuilt). It holds a token
 * string and its expiry; there is no current token until a login result or a test sets one.
 */
public final class AccessToken {
	private static AccessToken current;

	private final String token;
	private final Date expires;

	/** Makes a token, for example in a test that signs in. */
	public AccessToken(String token, Date expires) {
		this.token = token;
		this.expires = expires;
	}

	/** The current token, or null. */
	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	/** Sets the current token. */
	public static void setCurrentAccessToken(AccessToken accessToken) {
		current = accessToken;
	}

	/** The token string. */
	public String getToken() {
		return token;
	}

	/** The expiry date. */
	public Date getExpires() {
		return expires;
	}

	/** Whether the token has expired. */
	public boolean isExpired() {
		return new Date().after(expires);
	}
}
