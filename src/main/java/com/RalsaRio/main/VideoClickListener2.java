/*
 * Plays the current blog item in the app's video player when the album's original type is "VD" and
 * an item is set; any other tap does nothing.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class VideoClickListener2 implements View.OnClickListener {
    final FacebookAlbum album;
    VideoClickListener2(FacebookAlbum aLbum) {
        super();
        this.album = aLbum;
    }

    @Override
    public void onClick(View v) {
        // originalType must be non-null, since equals is called on it.
        if (this.album.originalType.equals("VD") && this.album.blogItem != null) {
            // The item's url becomes the intent's data URI, which is what the player is handed.
            Uri url = Uri.parse(this.album.blogItem.url);
            Intent i = new Intent(album.context, VideoPlayer.class);
            i.setData(url);
            this.album.startActivity(i);
        }
    }
}
