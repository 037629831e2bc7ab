package com.RalsaRio.main;

/**
 * Plain holder of key, value and extra strings; no behavior.
 */
class ActionParams {
	String extra;
	String key;
	String value;
}
