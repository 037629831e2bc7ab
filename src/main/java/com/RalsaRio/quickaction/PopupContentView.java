/*
 * Acts as the root frame of an FFMPopupWindow's content and gives the window its back-key, touch
 * and pressed-state behaviour. It reads fields the window holds: ignoreNextBack, touchListener,
 * hasPressedState and contentView. The back key dismisses on release, a touch down outside the
 * frame or an outside event dismisses, and accessibility events go to the window's content view
 * when it is set.
 */
package com.RalsaRio.quickaction;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class PopupContentView extends FrameLayout {
	final FFMPopupWindow window;

	public PopupContentView(FFMPopupWindow window, Context context) {
		super(context);
		this.window = window;
	}

	public boolean dispatchKeyEvent(KeyEvent evt) {
		boolean handled = false;
		if(evt != null) {
			try {
				if(evt.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					// Consume the back press and act on its release
					if(evt.getAction() == KeyEvent.ACTION_DOWN
							&& evt.getRepeatCount() == 0) {
						// Claiming the first down means the matching up is delivered here;
						// repeated downs fall through to normal dispatch.
						return true;
					} else if(evt.getAction() == KeyEvent.ACTION_UP) {
						// The flag skips exactly one back release and then clears itself.
						if(window.ignoreNextBack) {
							window.ignoreNextBack = false;
						} else {
							window.dismiss();
						}
						return true;
					}
				}
				// Other keys go to normal dispatch; an exception leaves handled false.
				handled = super.dispatchKeyEvent(evt);
			} catch(Exception e) {}
		}
		return handled;
	}
	
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The window's touch listener sees every touch first and can consume it before the
		// children do.
		if (window.touchListener != null) {
			if (window.touchListener.onTouch(this, event)) {
				return true;
			}
		}
		return super.dispatchTouchEvent(event);
	}

	protected int[] onCreateDrawableState(int extraSpace) {
		int[] drawableState;
		if (window.hasPressedState) {
			// One extra slot is reserved for the merged PRESSED_STATE.
			drawableState = super.onCreateDrawableState(extraSpace + 1);
			mergeDrawableStates(drawableState, FFMPopupWindow.PRESSED_STATE);
		}
		else {
			drawableState = super.onCreateDrawableState(extraSpace);
		}
		return drawableState;
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		int x = (int)event.getX();
		int y = (int)event.getY();
		// The coordinates are local to this view, so a down outside 0..width-1 or 0..height-1
		// falls outside the popup.
		if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (x >= getWidth()) || (y < 0) || (y >= getHeight()))) {
			window.dismiss();
		}
		else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			// A touch outside the popup dismisses it
			window.dismiss();
		}
		else {
			handled = super.onTouchEvent(event);
		}
		return  handled;
	}

	public void sendAccessibilityEvent(int eventType) {
		// Sent from the window's content view when there is one, so accessibility sees that view
		// rather than this wrapper.
		if (window.contentView != null) {
			window.contentView.sendAccessibilityEvent(eventType);
		}
		else {
			super.sendAccessibilityEvent(eventType);
		}
	}
}
