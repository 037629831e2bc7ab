package com.syratro.cache.internal;

/**
 * Stand-in for the HTTP cache library's string helper: only the check its hostname verifier calls.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/** True for a null or zero-length string. */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
