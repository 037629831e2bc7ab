/*
 * Turns double taps, flings, scrolls and single taps on the touch view into zooms, pans or
 * handed-off messages. At a scale of 1 or below, a fling or single tap goes out through the view's
 * one-shot pending message, with arg1 set to 2 or 1 and the events attached, and the message is
 * then dropped so later gestures reach the view. Above that scale, or with no message, the view
 * itself pans or cancels its pending work.
 */
package com.RalsaRio.library;

import android.view.GestureDetector;
import android.view.MotionEvent;
import com.RalsaRio.util.AppLog;

class GestureListener
        extends GestureDetector.SimpleOnGestureListener {
    final ImageViewTouch touchView;

    GestureListener(ImageViewTouch imageViewTouch) {
        this.touchView = imageViewTouch;
    }

    public boolean onDoubleTap(MotionEvent motionEvent) {
        AppLog.logDebug("ExampleApp", "double tap");
        float currentScale = this.touchView.getScale();
        // The target from the view's double-tap rule is clamped to between 0.9 and the maximum
        // scale, then zoomed toward the tap point.
        float targetScale = this.touchView.computeDoubleTapScale(currentScale, this.touchView.getMaxScale());
        targetScale = Math.min(this.touchView.getMaxScale(), Math.max(targetScale, 0.9f));
        this.touchView.scale = targetScale;
        this.touchView.zoomTo(this.touchView.scale, motionEvent.getX(), motionEvent.getY(), 200.0f);
        // With pendingZoom null, a DelayedZoomReset that runs later finds nothing pending and
        // leaves the double-tap zoom in place.
        this.touchView.pendingZoom = null;
        this.touchView.updateMatrix();
        this.touchView.invalidate();
        return super.onDoubleTap(motionEvent);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean handled = true;
        AppLog.logDebug("ExampleApp", "onFling");
        if (this.touchView.getScale() <= 1.0f && this.touchView.pendingMessage != null) {
            this.touchView.pendingMessage.arg1 = 2;
            this.touchView.pendingMessage.obj = new GestureData(e1, e2, velocityX, velocityY);
            this.touchView.pendingMessage.sendToTarget();
            this.touchView.pendingMessage = null;
        } else {
            AppLog.logDebug("ExampleApp", "imageview onFling");
            if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1 || this.touchView.scaleDetector.isInProgress()) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            // Only fast flings, above 800 on either axis, pan the image, and only by half the drag
            // distance; a 400-pixel drag pans 200.
            if (Math.abs(velocityX) > 800.0f || Math.abs(velocityY) > 800.0f) {
                this.touchView.animateScrollBy(dx / 2.0f, dy / 2.0f, 300.0f);
                this.touchView.invalidate();
            }
            handled = super.onFling(e1, e2, velocityX, velocityY);
        }
        return handled;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean handled = false;
        AppLog.logDebug("ExampleApp", "onscroll");
        // Scrolling pans only for a single pointer outside a pinch and at a scale other than 1;
        // distances are negated because the detector reports them as previous minus current
        // position.
        if (e1 != null && e2 != null && e1.getPointerCount() <= 1 && e2.getPointerCount() <= 1 && !this.touchView.scaleDetector.isInProgress() && this.touchView.getScale() != 1.0f) {
            this.touchView.scrollBy(-distanceX, -distanceY);
            this.touchView.invalidate();
            handled = super.onScroll(e1, e2, distanceX, distanceY);
        }
        return handled;
    }

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        boolean handled = true;
        AppLog.logDebug("ExampleApp", "single tap");
        if (this.touchView.getScale() <= 1.0f && this.touchView.pendingMessage != null) {
            this.touchView.pendingMessage.arg1 = 1;
            this.touchView.pendingMessage.obj = new GestureData(motionEvent, null, 0.0f, 0.0f);
            this.touchView.pendingMessage.sendToTarget();
            this.touchView.pendingMessage = null;
        } else {
            // Above scale 1 or with no pending message, a tap cancels the view's pending work
            // instead of being forwarded.
            this.touchView.cancelPending();
            handled = super.onSingleTapUp(motionEvent);
        }
        return handled;
    }
}
