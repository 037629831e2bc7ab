package com.facebook;

/**
 * Stand-in for the Facebook SDK's Graph request callback, under the short name the app's code
 * uses: a(response) gets the reply.
 */
public interface am {

	void a(GraphResponse response);
}
