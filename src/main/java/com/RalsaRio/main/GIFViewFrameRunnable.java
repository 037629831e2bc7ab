/*
 * When run, shows the GIF view's current frame bitmap, and does nothing if no frame is set yet.
 */
package com.RalsaRio.main;

class GIFViewFrameRunnable implements Runnable {

    final GIFView gifView;

    GIFViewFrameRunnable(GIFView a) {
        gifView = a;
    }

    @Override
    public void run() {
        if (gifView.frame != null) {
            gifView.setImageBitmap(gifView.frame);
        }
    }
}
