package com.syratro.cache.internal.util.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stand-in for the HTTP cache library's I/O helper: only the call the cache makes.
 */
public final class ResponseCacheUtil {

	private ResponseCacheUtil() {
	}

	/** Closes c, ignoring null and any IOException. */
	public static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			// nothing to do
		}
	}
}
