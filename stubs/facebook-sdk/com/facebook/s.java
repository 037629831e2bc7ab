package com.facebook;

/**
 * Stand-in for the Facebook SDK's login callback, under the short name the app's code uses:
 * a() on cancel, a(error) on error, a(result) with the login result.
 */
public interface s<RESULT> {

	void a();

	void a(u error);

	void a(RESULT result);
}
