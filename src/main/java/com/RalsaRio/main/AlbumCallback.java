package com.RalsaRio.main;

class AlbumCallback implements com.facebook.am {
    final FacebookAlbum album;
    AlbumCallback(FacebookAlbum aLbum) {
        super();
        this.album = aLbum;
    }

    @Override
    public void a(com.facebook.GraphResponse alb) {
        album.handleAlbumList(alb);
    }
}
