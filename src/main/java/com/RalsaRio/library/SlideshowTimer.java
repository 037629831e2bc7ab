package com.RalsaRio.library;

/**
 * The point a picture is to be panned to once the view has been laid out.
 */
class SlideshowTimer {
    private final float x;
    private final float y;

    SlideshowTimer(float x, float y) {
        this.x = x;
        this.y = y;
    }

    float getX() {
        return x;
    }

    float getY() {
        return y;
    }
}
