/*
 * Click handler for the finger paint screen whose clicks do nothing.
 */
package com.RalsaRio.main;

import android.view.View;

class NoOpClickListener2 implements android.view.View.OnClickListener {
	final FingerPaint paint;

	NoOpClickListener2(FingerPaint fingerPaint) {
		paint = fingerPaint;
	}

	public void onClick(View view) {

	}
}
