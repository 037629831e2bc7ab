package com.facebook.login;

/**
 * Stand-in for the Facebook SDK's login behaviour.
 */
public enum LoginBehavior {
	NATIVE_WITH_FALLBACK
}
