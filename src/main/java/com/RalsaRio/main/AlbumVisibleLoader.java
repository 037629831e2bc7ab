/*
 * Runnable that reads the grid's current first and last visible positions and passes them to
 * FacebookAlbum.updateTitle.
 */
package com.RalsaRio.main;

class AlbumVisibleLoader implements Runnable
{final FacebookAlbum album;
AlbumVisibleLoader(FacebookAlbum a)
{this.album = a;}
public void run()
{int a = album.gridView.getFirstVisiblePosition(); int b = album.gridView.getLastVisiblePosition();
album.updateTitle(a, b);
}
}
