package com.RalsaRio.main;

/**
 * Package-visible pair of a text and a boxed number.
 */
class IntStringPair {

	String text;
	Integer number;
	
}
