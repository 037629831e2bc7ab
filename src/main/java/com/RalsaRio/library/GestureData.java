package com.RalsaRio.library;

import android.view.MotionEvent;

/**
 * A tap or fling that ImageViewTouch hands to its message: the two events and the fling speed.
 * The handlers read the events under several names, all set here.
 */
public class GestureData {
    public final MotionEvent event1, firstEvent, e1, first, startEvent;
    public final MotionEvent event2, secondEvent, e2, second, endEvent;
    public final float velocityX;
    public final float velocityY;

    public GestureData(MotionEvent down, MotionEvent up, float vx, float vy) {
        event1 = firstEvent = e1 = first = startEvent = down;
        event2 = secondEvent = e2 = second = endEvent = up;
        velocityX = vx;
        velocityY = vy;
    }
}
