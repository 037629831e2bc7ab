package com.RalsaRio.main;

import android.content.Context;

/**
 * The emoticon and mood tables (ProfileResources) under the name the blog screens use.
 */
public class Emoticons extends ProfileResources {
	private static Emoticons instance = null;

	protected Emoticons(Context context) {
		super(context);
	}

	/**
	 * Null until init has run.
	 */
	public static Emoticons getInstance() {
		return instance;
	}

	public static void init(Context context) {
		instance = new Emoticons(context);
	}
}
