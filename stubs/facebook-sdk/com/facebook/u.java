package com.facebook;

/**
 * Stand-in for the Facebook SDK's exception, under the short name the login callback uses.
 */
public class u extends FacebookException {

	public u(String message) {
		super(message);
	}
}
