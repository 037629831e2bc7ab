package com.httpcache.compat;

import com.syratro.cache.HttpResponseCache2;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the response-cache installer used below API 14. The app's own
 * com.syratro.cache.HttpResponseCache2 is that disk cache, so this hands on to it.
 */
public final class ResponseCacheCompat {

	private ResponseCacheCompat() {
	}

	/** Installs a disk cache of maxSize bytes in directory as the process-wide response cache. */
	public static void install(File directory, long maxSize) throws IOException {
		HttpResponseCache2.install(directory, maxSize);
	}
}
