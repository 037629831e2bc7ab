/*
 * Reacts to a new choice in the album spinner by switching the BlogAlbum to that album and
 * reloading its items. It resets the counters and lists for the current itemType, shows the
 * fetching layout, posts a ThumbAnimRunnable to the album's handler and starts a BlogAlbumLoader
 * for that itemType.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AdapterView;

class BlogAlbumItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final BlogAlbum album;

    BlogAlbumItemSelectedListener(BlogAlbum album) {
        this.album = album;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Picking the album already selected, or a position past the end of albumIds, changes
        // nothing and starts no load.
        if (position == album.selectedAlbumIndex || position >= album.albumIds.size()) {
            return;
        }

        album.selectedAlbumIndex = position;
        // albumIds and albumNames are read at the same index, so the two lists must stay in step.
        album.albumId = (String) album.albumIds.get(position);
        album.pendingValue = (String) album.albumNames.get(position);

        // Only the state for the current itemType is reset: "RT" uses the ringtone fields, "VD"
        // the video fields, and any other value the picture fields.
        if (album.itemType.equals("RT")) {
            album.ringtoneCount = 0;
            album.ringtoneTotal = 0;
            album.ringtones.clear();
            album.ringtoneItems.clear();
        }
        else if (album.itemType.equals("VD")) {
            album.videoCount = 0;
            album.videoTotal = 0;
            album.videos.clear();
            album.videoItems.clear();
        }
        else {
            album.pictureCount = 0;
            album.pictureTotal = 0;
            album.pictures.clear();
            album.pictureItems.clear();
        }

        album.fetchingLayout.setVisibility(View.VISIBLE);

        album.handler.post(new ThumbAnimRunnable(this));

        BlogAlbumLoader loader = new BlogAlbumLoader(album);
        loader.execute(new String[]{album.itemType});
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // no action
    }
}
