package com.facebook.login;

/**
 * Stand-in for the Facebook SDK's login behaviour, under the short name the app's code uses.
 */
public enum g {
	NATIVE_WITH_FALLBACK
}
