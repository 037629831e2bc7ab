package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;

class ThumbAnimRunnable implements Runnable {
    final BlogAlbumItemSelectedListener holder;

    ThumbAnimRunnable(BlogAlbumItemSelectedListener b) {
        holder = b;
    }

    /**
     * Starts the album thumbnail animation. thumbView's drawable must be an AnimationDrawable.
     */
    public void run() {
        AnimationDrawable frame = (AnimationDrawable) holder.album.thumbView.getDrawable();
        frame.start();
    }
}
