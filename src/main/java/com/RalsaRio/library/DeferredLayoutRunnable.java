/*
 * Pans the view to the timer's x and y, which are read when the task runs rather than when it is
 * built, passing the stored animate flag through.
 */
package com.RalsaRio.library;

class DeferredLayoutRunnable implements Runnable {
    final ImageViewTouchBase view;
    final SlideshowTimer state;
    final boolean animate;

    DeferredLayoutRunnable(ImageViewTouchBase imageViewTouchBase, SlideshowTimer slideshowTimer, boolean n) {
        this.view = imageViewTouchBase;
        this.state = slideshowTimer;
        this.animate = n;
    }

    @Override
    public void run() {
        this.view.panTo(this.state.getX(), this.state.getY(), this.animate);
    }
}
