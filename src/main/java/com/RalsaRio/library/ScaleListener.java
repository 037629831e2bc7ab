/*
 * Applies each pinch-scale step to the touch view: the new scale is the current one times the
 * detector's factor, clamped between 0.9 and the maximum scale, and is zoomed around the gesture
 * focus.
 */
package com.RalsaRio.library;

import android.view.ScaleGestureDetector;
import android.view.View;

class ScaleListener
        extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ImageViewTouch touchView;

    ScaleListener(ImageViewTouch imageViewTouch) {
        this.touchView = imageViewTouch;
    }

    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float spanDelta = scaleGestureDetector.getCurrentSpan() - scaleGestureDetector.getPreviousSpan();
        float newScale = this.touchView.scale * scaleGestureDetector.getScaleFactor();
        // Scale 2.0 with factor 0.4 gives 0.8, which the clamp raises to 0.9.
        newScale = Math.min(this.touchView.getMaxScale(), Math.max(newScale, 0.9f));
        this.touchView.zoomAt(newScale, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
        this.touchView.scale = Math.min(this.touchView.getMaxScale(), Math.max(newScale, 0.9f));
        this.touchView.scaleState = 1;
        this.touchView.invalidate();
        View view = (View) this.touchView.getParent();
        if (view != null) {
            // Each step posts a fresh clear of the pending zoom 200 ms later; with no parent view
            // nothing is posted.
            view.postDelayed(new ClearScaleRunnable(this), 200L);
        }
        this.touchView.updateMatrix();
        return true;
    }
}
