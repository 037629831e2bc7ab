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
        float f = this.touchView.getScale();
        float f2 = this.touchView.computeDoubleTapScale(f, this.touchView.getMaxScale());
        // Clamps to between 0.9 and the maximum scale, the same bounds that pinch zoom uses.
        f2 = Math.min(this.touchView.getMaxScale(), Math.max(f2, 0.9f));
        // Stored before zoomTo so the view's scale field already holds the target.
        this.touchView.scale = f2;
        this.touchView.zoomTo(this.touchView.scale, motionEvent.getX(), motionEvent.getY(), 200.0f);
        this.touchView.pendingZoom = null;
        this.touchView.updateMatrix();
        this.touchView.invalidate();
        return super.onDoubleTap(motionEvent);
    }

    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float x, float y) {
        boolean bl = true;
        AppLog.logDebug("ExampleApp", "onFling");
        // At scale 1.0 or below, a fling is handed to the pending message with arg1 2, while a
        // single tap uses arg1 1. A Message must not be sent twice, so the field is cleared after
        // sending.
        if (this.touchView.getScale() <= 1.0f && this.touchView.pendingMessage != null) {
            this.touchView.pendingMessage.arg1 = 2;
            this.touchView.pendingMessage.obj = new GestureData(motionEvent, motionEvent2, x, y);
            this.touchView.pendingMessage.sendToTarget();
            this.touchView.pendingMessage = null;
        } else {
            AppLog.logDebug("ExampleApp", "imageview onFling");
            // Flings with more than one pointer, or during a pinch, are ignored.
            if (motionEvent.getPointerCount() > 1 || motionEvent2.getPointerCount() > 1 || this.touchView.scaleDetector.isInProgress()) {
                return false;
            }
            float f = motionEvent2.getX() - motionEvent.getX();
            float f2 = motionEvent2.getY() - motionEvent.getY();
            // Only fast flings, over 800 px/s on either axis, pan the image, by half the finger
            // travel.
            if (Math.abs(x) > 800.0f || Math.abs(y) > 800.0f) {
                this.touchView.animateScrollBy(f / 2.0f, f2 / 2.0f, 300.0f);
                this.touchView.invalidate();
            }
            bl = super.onFling(motionEvent, motionEvent2, x, y);
        }
        return bl;
    }

    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        boolean bl = false;
        AppLog.logDebug("ExampleApp", "onscroll");
        // Panning needs one pointer, no pinch in progress and a scale other than exactly 1.0. The
        // distances are negated because GestureDetector reports previous minus current position.
        if (motionEvent != null && motionEvent2 != null && motionEvent.getPointerCount() <= 1 && motionEvent2.getPointerCount() <= 1 && !this.touchView.scaleDetector.isInProgress() && this.touchView.getScale() != 1.0f) {
            this.touchView.scrollBy(-f, -f2);
            this.touchView.invalidate();
            bl = super.onScroll(motionEvent, motionEvent2, f, f2);
        }
        return bl;
    }

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        boolean bl = true;
        AppLog.logDebug("ExampleApp", "single tap");
        if (this.touchView.getScale() <= 1.0f && this.touchView.pendingMessage != null) {
            this.touchView.pendingMessage.arg1 = 1;
            this.touchView.pendingMessage.obj = new GestureData(motionEvent, null, 0.0f, 0.0f);
            this.touchView.pendingMessage.sendToTarget();
            this.touchView.pendingMessage = null;
        } else {
            // When zoomed in, or when no message is waiting, a tap cancels pending work instead.
            this.touchView.cancelPending();
            bl = super.onSingleTapUp(motionEvent);
        }
        return bl;
    }
}
