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
	 * Null until createInstance has run.
	 */
	public static ResponseCache2 getInstance() {
		return instance;
	}

	public static void createInstance() {
		instance = new ResponseCache2();
	}
}
