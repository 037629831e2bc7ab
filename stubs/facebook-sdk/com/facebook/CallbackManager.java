package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

/**
 * Stand-in for the Facebook SDK's callback manager: it routes activity results to the SDK screen
 * that asked for them.
 */
public interface CallbackManager {

	/** Handles an activity result; true when it belonged to an SDK screen. */
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	/** Makes callback managers. */
	public static class Factory {

		/** Makes a callback manager. */
		public static CallbackManager create() {
			return new CallbackManagerImpl();
		}
	}
}
