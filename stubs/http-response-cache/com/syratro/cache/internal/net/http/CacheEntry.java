package com.syratro.cache.internal.net.http;

/**
 * Stand-in for the HTTP cache library's response source: where a response came from, for the
 * cache's statistics.
 */
public enum CacheEntry {
	/** Served from the cache without a request. */
	CACHE,
	/** Checked with the server, which answered "not modified". */
	CONDITIONAL_CACHE,
	/** Fetched from the network. */
	NETWORK
}
