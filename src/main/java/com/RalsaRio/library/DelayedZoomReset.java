/*
 * If a zoom is still pending when this runs, animates the zoom back to a scale of 1, clears the
 * pending zoom and settles the scale; otherwise it does nothing.
 */
package com.RalsaRio.library;

class DelayedZoomReset implements Runnable {
    final ImageViewTouch touchView;

    DelayedZoomReset(ImageViewTouch imageViewTouch) {
        this.touchView = imageViewTouch;
    }

    @Override
    public void run() {
        if (this.touchView.pendingZoom != null) {
            this.touchView.animateZoom(1.0f, 100.0f);
            this.touchView.pendingZoom = null;
            this.touchView.settleScale();
        }
    }
}
