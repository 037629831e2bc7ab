/*
 * Forwards the response of a completed Facebook Graph request to the album's handleAlbumList and
 * keeps no state of its own.
 */
package com.RalsaRio.main;

class AlbumCallback implements com.facebook.GraphRequest.Callback {
    final FacebookAlbum album;
    AlbumCallback(FacebookAlbum aLbum) {
        super();
        this.album = aLbum;
    }

    @Override
    public void onCompleted(com.facebook.GraphResponse alb) {
        album.handleAlbumList(alb);
    }
}
