/*
 * Starts the frame animation of the album's fetch wheel; the wheel's drawable must be an
 * AnimationDrawable, or the cast throws.
 */
package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;

class AnimationStartRunnable3 implements Runnable {
    final FacebookAlbum album;
    AnimationStartRunnable3(FacebookAlbum aLbum) {
        super();
        this.album = aLbum;
    }

    @Override
    public void run() {
        AnimationDrawable frameAnimation = (AnimationDrawable)this.album.fetchWheel.getDrawable();
        frameAnimation.start();
    }
}
