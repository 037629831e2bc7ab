package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's callback manager: it routes activity results to the SDK screen
 * that asked for them.
 */
public interface CallbackManager {

	/** Handles an activity result; true when it belonged to an SDK screen. */
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	/** Makes callback managers. */
	public static class Factory {

		/**
		 * Makes a callback manager. The stand-in login and dialogs start no screen of their own, so
		 * no activity result is ever theirs: it claims none.
		 */
		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					return false;
				}
			};
		}
	}
}
