package com.RalsaRio.main;

import android.graphics.drawable.AnimationDrawable;

class ThumbAnimRunnable implements Runnable {
    final BlogAlbumItemSelectedListener holder;

    ThumbAnimRunnable(BlogAlbumItemSelectedListener b) {
        holder = b;
    }

    /**
     * Starts the fetch wheel animation. fetchWheel's drawable must be an AnimationDrawable.
     */
    public void run() {
        AnimationDrawable frame = (AnimationDrawable) holder.album.fetchWheel.getDrawable();
        frame.start();
    }
}
