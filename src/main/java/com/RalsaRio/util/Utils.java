package com.RalsaRio.util;

/**
 * Checks of the session values a login page leaves in its cookie.
 */
public class Utils {

	/**
	 * The session hash ("h"): letters and digits only.
	 */
	public static boolean isValidToken(String token) {
		return token != null && token.trim().matches("[A-Za-z0-9]+");
	}

	/**
	 * The user's id ("sdir"): ten letters and digits, as the talk ids are made of (TalkWebApi.makeThreadId).
	 */
	public static boolean isValidSdir(String sdir) {
		return sdir != null && sdir.trim().matches("[A-Za-z0-9]{10}");
	}
}
