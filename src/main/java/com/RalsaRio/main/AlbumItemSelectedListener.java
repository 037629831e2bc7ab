/*
 * Switches the shown album when the user picks a new entry. albumIds, albumNames and albumCounts
 * are read at the same index, and only the current media type's counters and caches are reset. The
 * fetching spinner is shown before the first page is requested.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AdapterView;

class AlbumItemSelectedListener implements AdapterView.OnItemSelectedListener{
final FacebookAlbum album;
AlbumItemSelectedListener(FacebookAlbum a)
{this.album = a;}
public void onItemSelected(AdapterView parent, View view, int position, long id)
{
// Picking the current entry again, or an index past albumIds, is ignored.
if (position == album.selectedIndex || position >= album.albumIds.size()) {return;}
album.selectedIndex = position;
album.albumId = album.albumIds.get(position);
album.lastRequestedAlbum = album.albumNames.get(position);
album.ssTotal = Integer.valueOf(album.albumCounts.get(position));
if (album.mediaType.equals("RT")) {
album.rtCount = 0; album.rtTotal = 0; album.ringtoneIds.clear(); album.ringtoneCache.clear();
} else if (album.mediaType.equals("VD")){
album.vdCount = 0; album.vdTotal = 0; album.videoIds.clear(); album.videoCache.clear();
} else {
album.ssCount = 0; album.pictureObjects.clear(); album.ssIds.clear();album.ssCache.clear();
}
album.fetchingLayout.setVisibility(View.VISIBLE);
album.gridView.post(new SpinnerAnimationStarter(this));
album.requestPhotos(album.mediaType);
}
public void onNothingSelected(AdapterView parent){}
}
