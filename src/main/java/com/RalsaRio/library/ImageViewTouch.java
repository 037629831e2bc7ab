package com.RalsaRio.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * A zoomable picture: pinch and double tap zoom, drag and fling pan. At the fitted size, a single
 * tap or a fling is handed to the message the player set (arg1 1 tap, 2 fling, obj GestureData),
 * so the player can show its controls or go to the next picture.
 */
public class ImageViewTouch extends ImageViewTouchBase {
    /** The scale the gestures aim at. */
    float scale = 1.0f;
    /** 1 while a pinch is under way, 0 once settled. */
    int scaleState;
    /** The scale of a pinch step not yet settled. */
    Object pendingZoom;
    /** Ends the pinch state shortly after the finger is lifted. */
    Runnable pendingReset;
    /** Sent once, on the next tap or fling at the fitted size. */
    Message pendingMessage;
    ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ImageViewTouch(Context context) {
        super(context);
        init(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        gestureDetector = new GestureDetector(context, new GestureListener(this), null, true);
        setLongClickable(true);
    }

    /** Sets the message the next tap or fling is sent with. */
    public void setTapMessage(Message message) {
        pendingMessage = message;
    }

    public void setBoundsMessage(Message message) { setTapMessage(message); }
    public void handleImageMessage(Message message) { setTapMessage(message); }
    public void setGestureMessage(Message message) { setTapMessage(message); }
    public void setMessage(Message message) { setTapMessage(message); }
    public void setCallbackMessage(Message message) { setTapMessage(message); }

    @Override
    public void setImageBitmapReset(Bitmap bitmap, boolean reset) {
        super.setImageBitmapReset(bitmap, reset);
        if (reset) {
            scale = 1.0f;
        }
    }

    public void setBitmap(Bitmap bitmap, boolean reset) { setImageBitmapReset(bitmap, reset); }
    public void setImage(Bitmap bitmap, boolean reset) { setImageBitmapReset(bitmap, reset); }

    @Override
    public void release() {
        cancelPending();
        pendingMessage = null;
        super.release();
    }

    public void dispose() { release(); }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A pinch that ends below the fitted size springs back to it.
            if (pendingZoom != null && getScale() < 1.0f) {
                post(new DelayedZoomReset(this));
            }
            if (pendingReset != null) {
                removeCallbacks(pendingReset);
            }
            pendingReset = new PendingTouchReset(this);
            postDelayed(pendingReset, 200L);
        }
        return true;
    }

    /** Double tap: zooms in three times from the fitted size, and back to it from any zoom. */
    float computeDoubleTapScale(float current, float max) {
        if (current < 1.5f) {
            return Math.min(3.0f, max);
        }
        return 1.0f;
    }

    /** One pinch step: zooms at once around the fingers' focus. */
    void zoomAt(float target, float focusX, float focusY) {
        zoomTo(target, focusX, focusY);
        pendingZoom = Float.valueOf(target);
    }

    /** Zooms around the view's middle over durationMs. */
    void animateZoom(float target, float durationMs) {
        scale = target;
        zoomTo(target, getWidth() / 2.0f, getHeight() / 2.0f, durationMs);
    }

    /** Takes the zoom the picture ended at as the gestures' scale. */
    void settleScale() {
        scale = Math.max(1.0f, Math.min(getMaxScale(), scale));
        scaleState = 0;
    }

    /** Ends the pinch state after the finger is lifted. */
    void finishTransient() {
        if (scaleState != 0) {
            scale = getScale();
            scaleState = 0;
        }
    }

    /** Drops the pending zoom and pinch reset. */
    void cancelPending() {
        if (pendingReset != null) {
            removeCallbacks(pendingReset);
            pendingReset = null;
        }
        pendingZoom = null;
    }
}
