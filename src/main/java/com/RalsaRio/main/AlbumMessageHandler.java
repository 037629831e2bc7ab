/*
 * Routes messages posted to the album's handler: only messages whose arg1 is 1 reach
 * handleThumbnailMessage, and all others are dropped with no effect.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;

class AlbumMessageHandler extends Handler {
    final FacebookAlbum album;
    AlbumMessageHandler(FacebookAlbum fFMAlbumActivity) {
        this.album = fFMAlbumActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == 1) {
            this.album.handleThumbnailMessage(msg);
        }
    }
}
