/*
 * Opens the current blog item's web page in an external viewer and ignores taps while no blog item
 * is set.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AlbumWebItemClickListener implements View.OnClickListener {
    final FacebookAlbum album;
    AlbumWebItemClickListener(FacebookAlbum aLbum) {
        super();
        this.album = aLbum;
    }

    @Override
    public void onClick(View view) {
        if (this.album.blogItem != null) {
            // The address is accountName followed by the item page path, with the user id, item id
            // and app version name as query values; accountName is the only prefix, so it has to
            // carry the scheme and host for ACTION_VIEW to resolve.
            String url = this.album.accountName + "/iui/wItem.php?uid=" + this.album.userId + "&item=" + this.album.blogItem.itemId + "&v=" + this.album.versionName;
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            this.album.startActivity(i);
        }
    }
}
