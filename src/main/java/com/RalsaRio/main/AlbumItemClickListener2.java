/*
 * Handles a tap on an album grid cell. For source type 6 it opens the photo player with the
 * album's identifiers and the whole JSON entry list. For other source types it takes the tapped
 * entry from the cache that matches the media type. It packs that entry's key and any fields that
 * are present into a result bundle and returns RESULT_OK to the activity that started the album,
 * which then finishes.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.object.BlogItemEntry;

class AlbumItemClickListener2 implements View.OnClickListener {
    final FacebookAlbum album;
    AlbumItemClickListener2(FacebookAlbum aLbum) {
        super();
        this.album = aLbum;
    }

    @Override
    public void onClick(View v) {
        // The whole tap runs in one try. Any exception, such as an index past the end of a cache
        // list or a null cached entry, skips finish and leaves the album open with no result set.
        try {
            // The position indexes both the cache list and the parallel id list of the chosen
            // media type, so each pair must keep the same length and order.
            Integer lastSelectedIndex = this.album.gridView.getPositionForView(v);
            Bundle data = new Bundle();
            if (lastSelectedIndex != null) {
                BlogItemEntry entry;
                // The media type is returned alongside "key", so the receiver can tell which of
                // the three id lists the key came from.
                data.putString("type", this.album.mediaType);
                // Source type 6 starts the player and returns before setResult and finish, so the
                // album stays underneath the player.
                if (this.album.sourceType == 6) {
                    Intent intent = new Intent(this.album, FacebookPhotoPlayer.class);
                    Bundle passBundle = new Bundle();
                    passBundle.putInt("pos", lastSelectedIndex);
                    passBundle.putString("windowTitle", this.album.lastRequestedAlbum);
                    passBundle.putString("aid", this.album.albumId);
                    passBundle.putString("user_id", this.album.userId);
                    passBundle.putBoolean("public", this.album.isPublic);
                    passBundle.putString("uid", this.album.ownerId);
                    passBundle.putString("hash_code", this.album.hashCode);
                    passBundle.putString("bloghost", this.album.accountName);
                    passBundle.putInt("picture_num", this.album.ssTotal);
                    // Passing the full entry list as JSON text together with "pos" gives the
                    // player every photo of the album, not just the tapped one.
                    passBundle.putString("albumPhotoJson", this.album.jsonEntries.toString());
                    intent.putExtras(passBundle);
                    this.album.startActivity(intent);
                    return;
                }
                // "RT" picks the ringtone lists and "VD" the video lists; any other media type
                // falls back to the ss lists.
                if (this.album.mediaType.equals("RT")) {
                    entry = (BlogItemEntry) this.album.ringtoneCache.get(lastSelectedIndex);
                    data.putString("key", (String) this.album.ringtoneIds.get(lastSelectedIndex));
                } else if (this.album.mediaType.equals("VD")) {
                    entry = (BlogItemEntry) this.album.videoCache.get(lastSelectedIndex);
                    data.putString("key", (String) this.album.videoIds.get(lastSelectedIndex));
                } else {
                    entry = (BlogItemEntry) this.album.ssCache.get(lastSelectedIndex);
                    data.putString("key", (String) this.album.ssIds.get(lastSelectedIndex));
                }
                // url, file, size and item_name are passed only once extrasLoaded is set, and each
                // only when it is non-null, so every one of them is optional for the receiver;
                // thumb is added whatever extrasLoaded says.
                if (this.album.extrasLoaded) {
                    if (entry.url != null) {
                        data.putString("url", entry.url);
                    }
                    if (entry.file != null) {
                        data.putString("file", entry.file);
                    }
                    if (entry.size != null) {
                        data.putString("size", entry.size);
                    }
                    if (entry.itemName != null) {
                        data.putString("item_name", entry.itemName);
                    }
                }
                if (entry.thumb != null) {
                    data.putString("thumb", entry.thumb);
                }
                // setResult carries extras only inside an Intent, so the bundle is wrapped in a
                // new one with no target.
                Intent data2 = new Intent();
                data2.putExtras(data);
                this.album.setResult(Activity.RESULT_OK, data2);
            }
            // Finishing hands the result set above back to whichever activity started the album.
            this.album.finish();
            return;
        }
        catch (Exception e) {
        }
    }
}
