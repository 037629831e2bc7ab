package com.facebook;

/**
 * Stand-in for the Facebook SDK's Graph request method, under the short name one caller uses.
 */
public enum ax {
	POST
}
