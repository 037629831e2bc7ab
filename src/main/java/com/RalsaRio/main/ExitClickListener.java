/*
 * Click handler that leaves the finger paint screen by finishing its activity.
 */
package com.RalsaRio.main;

import android.view.View;

class ExitClickListener implements android.view.View.OnClickListener {
	final FingerPaint paint;

	ExitClickListener(FingerPaint fingerPaint) {
		paint = fingerPaint;
	}

	public void onClick(View view) {
		paint.finish();
	}
}
