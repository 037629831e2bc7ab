package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's callback manager, under the short name the app's code uses: it
 * routes activity results to the SDK screen that asked for them.
 */
public interface n {

	/** Handles an activity result; true when it belonged to an SDK screen. */
	boolean a(int requestCode, int resultCode, Intent data);
}
