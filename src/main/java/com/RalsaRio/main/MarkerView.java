/*
 * An ImageView marker that turns key, focus, touch and draw events into calls on a MarkerListener,
 * which does the actual moving. Arrow keys shift the marker by a step that grows while a key is
 * held, and touch reports raw screen x positions.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MarkerView extends ImageView {

	private MarkerListener listener;
	/**
	 * Count of key-down events since the last key-up; it drives the step size.
	 */
	private int keyRepeatCount;

	public MarkerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Focusable so the marker can receive D-pad keys.
		setFocusable(true);
		keyRepeatCount = 0;
		listener = null;
	}

	public void setListener(MarkerListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Every redraw tells the listener to reset the markers.
		if (listener!= null)
			listener.markersReset();
	}

	@Override
	protected void onFocusChanged(boolean gained, int direction, Rect previous) {
		// respond to focus gained
		if (gained && listener!= null) {
			listener.markerReleased(this);
		}
		super.onFocusChanged(gained, direction, previous);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		keyRepeatCount++;
		boolean handled = true;         // assume we're dealing with this key
		// Integer division makes the step grow slowly: repeat count 1 gives 1, 6 gives sqrt(4)=2,
		// and 16 gives sqrt(9)=3.
		int offset = (int) Math.sqrt(keyRepeatCount/2 + 1);
		if (listener != null)
		{
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ) {
				listener.markerShiftedLeft(this, offset);
				return handled;
			}
			else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ) {
				listener.markerShiftedRight(this, offset);
				return handled;
			}
			else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				listener.markerFocused(this);
				return handled;
			}
		}
		// not dealt, maybe dealt by super class
		handled = super.onKeyDown(keyCode, event);
		return handled;                 // return whether we dealt with this or not
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Any key release restarts the step at 1 and clears the markers.
		keyRepeatCount = 0;
		if (listener != null) {
			listener.markersCleared();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		// Raw x is in screen coordinates, not relative to this view. Every touch event returns
		// true, so this view consumes the whole gesture.
		switch (event.getAction()) {
		case (MotionEvent.ACTION_DOWN): {
			requestFocus();
			listener.markerMoved(this,event.getRawX());
			break;
		}
		case (MotionEvent.ACTION_UP):	{
			listener.markerSelected(this);
			break;
		}
		case (MotionEvent.ACTION_MOVE): {
			listener.markerDragged(this, event.getRawX());
			break;
		}
		case (MotionEvent.ACTION_CANCEL):
		case (MotionEvent.ACTION_OUTSIDE): {
			break;
		}
		}
		return true;
	}
}
