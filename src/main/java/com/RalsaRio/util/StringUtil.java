package com.RalsaRio.util;

import java.net.URLDecoder;

/**
 * Text helpers for values the server sends URL-encoded.
 */
public class StringUtil {

	/**
	 * The URL-decoded (UTF-8) text; text that isn't validly encoded is returned as it is.
	 */
	public static String decode(String text) {
		if (text == null) {
			return null;
		}
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}
}
