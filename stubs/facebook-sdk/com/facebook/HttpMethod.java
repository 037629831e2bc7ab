package com.facebook;

/**
 * Stand-in for the Facebook SDK's Graph request method.
 */
public enum HttpMethod {
	GET, POST
}
