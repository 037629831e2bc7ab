package com.RalsaRio.greetingcardeditor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on a sticker's handle, whose tag is the sticker, go to that sticker in its own
 * coordinates.
 */
class StickerHandleTouchListener implements View.OnTouchListener {
	final GreetingCradEditMainActivity activity;

	StickerHandleTouchListener(GreetingCradEditMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!(v.getTag() instanceof RotatableImageView))
			return false;
		RotatableImageView sticker = (RotatableImageView) v.getTag();
		MotionEvent moved = MotionEvent.obtain(event);
		moved.offsetLocation(v.getLeft() - sticker.getLeft(), v.getTop() - sticker.getTop());
		boolean handled = sticker.onTouchEvent(moved);
		moved.recycle();
		return handled;
	}
}
