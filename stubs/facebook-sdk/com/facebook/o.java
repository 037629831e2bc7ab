package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's callback manager factory and manager, under the short name the
 * app's code uses. The stand-in login and dialogs start no screen of their own, so no activity
 * result is ever theirs: a(requestCode, resultCode, data) claims none.
 */
public final class o implements n {

	/** Makes a callback manager. */
	public static n a() {
		return new o();
	}

	@Override
	public boolean a(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
