/*
 * When run, finishes the touch view's transient state and then clears its pending reset reference.
 */
package com.RalsaRio.library;

class PendingTouchReset implements Runnable {
    final ImageViewTouch touchView;

    PendingTouchReset(ImageViewTouch imageViewTouch) {
        this.touchView = imageViewTouch;
    }

    @Override
    public void run() {
        this.touchView.finishTransient();
        this.touchView.pendingReset = null;
    }
}
