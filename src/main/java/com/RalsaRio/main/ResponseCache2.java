package com.RalsaRio.main;

/**
 * The user cache (AppStateManager) under the name the blog screens use; both names share the
 * one static cache.
 */
public class ResponseCache2 extends AppStateManager {
	private static ResponseCache2 instance;

	protected ResponseCache2() {
	}

	/**
	 * The one instance, made on first use (the cache itself is static).
	 */
	public static ResponseCache2 getInstance() {
		if (instance == null)
			createInstance();
		return instance;
	}

	public static void createInstance() {
		instance = new ResponseCache2();
	}
}
