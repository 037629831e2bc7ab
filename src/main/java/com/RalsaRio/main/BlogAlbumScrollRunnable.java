/*
 * Runnable that, when run, reads the album grid's first and last visible positions and passes that
 * range to the album's checkMissing.
 */
package com.RalsaRio.main;

class BlogAlbumScrollRunnable implements Runnable {

    final BlogAlbum album;
    BlogAlbumScrollRunnable(BlogAlbum param) {
        this.album = param;
    }


    public void run() {

        int firstVisibleIndex = album.gridView.getFirstVisiblePosition();
        int lastVisibleIndex = album.gridView.getLastVisiblePosition();

        album.checkMissing(firstVisibleIndex, lastVisibleIndex);


    }
}
