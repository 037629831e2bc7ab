package com.RalsaRio.greetingcardeditor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on a sticker go to the sticker's own drag, scale and rotate handling.
 */
class StickerTouchListener implements View.OnTouchListener {
	final GreetingCradEditMainActivity activity;

	StickerTouchListener(GreetingCradEditMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!(v instanceof RotatableImageView))
			return false;
		return ((RotatableImageView) v).onTouchEvent(event);
	}
}
