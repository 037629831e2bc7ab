/*
 * Click handler that reloads the album list through FacebookAlbum.loadAlbums().
 */
package com.RalsaRio.main;

import android.view.View;

class AlbumRefreshListener implements View.OnClickListener{
final FacebookAlbum album;
AlbumRefreshListener(FacebookAlbum a)
{this.album = a;}
public void onClick(View v)
{album.loadAlbums();}
}
