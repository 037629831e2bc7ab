package com.syratro.cache.internal.net.http;

import java.net.CacheResponse;
import java.net.HttpURLConnection;

/**
 * Stand-in for the HTTP cache library's listener: what an HTTP connection tells the cache besides
 * ResponseCache's get and put.
 */
public interface CacheEntryListener {

	/** Counts a response by where it came from. */
	void trackResponse(CacheEntry cacheEntry);

	/** Refreshes a cached entry's headers after a "not modified" answer. */
	void update(CacheResponse conditionalCacheHit, HttpURLConnection connection);

	/** Counts a cached response confirmed by the server. */
	void trackConditionalCacheHit();
}
