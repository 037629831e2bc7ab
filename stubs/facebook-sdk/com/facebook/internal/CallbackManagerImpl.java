package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

/**
 * Stand-in for the Facebook SDK's callback manager, as CallbackManager.Factory.create() makes it.
 * The stand-in login and dialogs start no screen of their own, so no activity result is ever
 * theirs: onActivityResult(requestCode, resultCode, data) claims none.
 */
public final class CallbackManagerImpl implements CallbackManager {

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
