package com.RalsaRio.main;

import android.os.Handler;

/**
 * The UI-thread handler PhotoPlayer posts its slideshow steps and control hiding on.
 */
class SlideshowHandler extends Handler {
}
