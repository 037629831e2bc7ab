/*
 * Posted after a pinch-scale step to drop the touch view's pending zoom, clearing the field only
 * when one is set.
 */
package com.RalsaRio.library;

class ClearScaleRunnable implements Runnable {
    final ScaleListener scaleListener;

    ClearScaleRunnable(ScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    @Override
    public void run() {
        if (this.scaleListener.touchView.pendingZoom != null) {
            this.scaleListener.touchView.pendingZoom = null;
        }
    }
}
