/*
 * Handler that invalidates the GIF view for every message, which makes it redraw.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class GIFViewRedrawHandler extends Handler {

    final GIFView gifView;

    GIFViewRedrawHandler(GIFView a) {
        gifView = a;
    }

    @Override
    public void handleMessage(Message msg) {
        gifView.invalidate();
    }
}
